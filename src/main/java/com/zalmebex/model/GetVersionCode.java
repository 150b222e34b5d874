package com.zalmebex.model;

import com.google.gson.annotations.SerializedName;

/**
 * The latest published version name, read from the JSON "data" field.
 */
public class GetVersionCode extends BaseResponse {

    @SerializedName("data")
    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
