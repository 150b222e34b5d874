package com.zalmebex.model;

import com.google.gson.annotations.SerializedName;

/**
 * One redeem request as listed in the points history. All fields are raw strings; status is
 * "Pending" until the request is cancelled or handled.
 */
public class PointHistory {

    @SerializedName("point_id")
    private String pointId;

    @SerializedName("points")
    private String points;

    @SerializedName("point_type")
    private String pointType;

    @SerializedName("point_date")
    private String pointDate;

    @SerializedName("status")
    private String status;

    public String getPointId() {
        return pointId;
    }

    public void setPointId(String pointId) {
        this.pointId = pointId;
    }

    public String getPoints() {
        return points;
    }

    public void setPoints(String points) {
        this.points = points;
    }

    public String getPointType() {
        return pointType;
    }

    public void setPointType(String pointType) {
        this.pointType = pointType;
    }

    public String getPointDate() {
        return pointDate;
    }

    public void setPointDate(String pointDate) {
        this.pointDate = pointDate;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
