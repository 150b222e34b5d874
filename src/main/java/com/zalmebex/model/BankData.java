/*
 * Gson fills and writes each private field by the JSON key in its SerializedName, so a Java field
 * can be renamed freely, but changing an annotation changes the key the service sees. BankResponse
 * holds one of these under its "data" key.
 */
package com.zalmebex.model;

import com.google.gson.annotations.SerializedName;

/**
 * A user's bank details, all raw strings. It is both sent to and read back from the service.
 */
public class BankData {

    @SerializedName("user_id")
    private String userId;

    @SerializedName("bank_name")
    private String bankName;

    @SerializedName("branch")
    private String branch;

    @SerializedName("ifsc")
    private String ifsc;

    /**
     * The field and its accessors use the short name acNo, while the JSON key is "account_no".
     */
    @SerializedName("account_no")
    private String acNo;

    /**
     * The same holds here: acName in code, "account_name" in the JSON.
     */
    @SerializedName("account_name")
    private String acName;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getBranch() {
        return branch;
    }

    public void setBranch(String branch) {
        this.branch = branch;
    }

    public String getIfsc() {
        return ifsc;
    }

    public void setIfsc(String ifsc) {
        this.ifsc = ifsc;
    }

    public String getAcNo() {
        return acNo;
    }

    public void setAcNo(String acNo) {
        this.acNo = acNo;
    }

    public String getAcName() {
        return acName;
    }

    public void setAcName(String acName) {
        this.acName = acName;
    }
}
