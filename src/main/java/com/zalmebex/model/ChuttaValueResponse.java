/*
 * Extends BaseResponse with one Chutta object that Gson parses from the JSON "data" field.
 */
package com.zalmebex.model;

import com.google.gson.annotations.SerializedName;

public class ChuttaValueResponse extends BaseResponse{

    @SerializedName("data")
    private Chutta chutta;

    public Chutta getChutta() {
        return chutta;
    }

    public void setChutta(Chutta chutta) {
        this.chutta = chutta;
    }
}
