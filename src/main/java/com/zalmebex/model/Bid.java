/*
 * Holds one bid as a Gson-mapped pair: the JSON "key" field fills the bid number and "value" fills
 * the bid value, both kept as strings.
 */
package com.zalmebex.model;

import com.google.gson.annotations.SerializedName;

public class Bid {

    @SerializedName("key")
    private String bidNumber;

    @SerializedName("value")
    private String bidValue;

    public String getBidNumber() {
        return bidNumber;
    }

    public void setBidNumber(String bidNumber) {
        this.bidNumber = bidNumber;
    }

    public String getBidValue() {
        return bidValue;
    }

    public void setBidValue(String bidValue) {
        this.bidValue = bidValue;
    }
}
