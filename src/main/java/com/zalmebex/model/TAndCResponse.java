/*
 * Extends BaseResponse with one Tnc object, which Gson reads from the JSON "data" field.
 */
package com.zalmebex.model;

import com.google.gson.annotations.SerializedName;

public class TAndCResponse extends BaseResponse{

    @SerializedName("data")
    private Tnc data;

    public Tnc getData() {
        return data;
    }

    public void setData(Tnc data) {
        this.data = data;
    }
}
