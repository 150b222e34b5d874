/*
 * Extends BaseResponse with a single RedeemLimit object that Gson fills from the JSON "data"
 * field.
 */
package com.zalmebex.model;

import com.google.gson.annotations.SerializedName;

public class RedeemLimitResponse extends BaseResponse{

    @SerializedName("data")
    private RedeemLimit redeemLimit;

    public RedeemLimit getRedeemLimit() {
        return redeemLimit;
    }

    public void setRedeemLimit(RedeemLimit redeemLimit) {
        this.redeemLimit = redeemLimit;
    }
}
