package com.zalmebex.model;

import com.google.gson.annotations.SerializedName;

/**
 * The bank details object is read from the JSON "data" field.
 */
public class BankResponse extends BaseResponse {

    @SerializedName("data")
    private BankData bankData;

    public BankData getBankData() {
        return bankData;
    }

    public void setBankData(BankData bankData) {
        this.bankData = bankData;
    }
}
