package com.zalmebex.model;

import com.google.gson.annotations.SerializedName;

/**
 * The smallest and largest number of points one redeem request may ask for, as strings of
 * integers.
 */
public class RedeemLimit {

    @SerializedName("min_limit")
    private String minLimit;

    @SerializedName("max_limit")
    private String maxLimit;

    public String getMinLimit() {
        return minLimit;
    }

    public void setMinLimit(String minLimit) {
        this.minLimit = minLimit;
    }

    public String getMaxLimit() {
        return maxLimit;
    }

    public void setMaxLimit(String maxLimit) {
        this.maxLimit = maxLimit;
    }
}
