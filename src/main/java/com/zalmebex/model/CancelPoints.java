/*
 * Carries a single point identifier, which Gson reads from or writes to the JSON field "point_id".
 */
package com.zalmebex.model;

import com.google.gson.annotations.SerializedName;

public class CancelPoints {

    @SerializedName("point_id")
    private String pointId;

    public String getPointId() {
        return pointId;
    }

    public void setPointId(String pointId) {
        this.pointId = pointId;
    }
}
