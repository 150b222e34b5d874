package com.zalmebex.model;

import com.google.gson.annotations.SerializedName;

/**
 * The "data" string: the new user id after a registration, or the user's points (an integer as
 * text) when used for the points refresh.
 */
public class RegisterResponse extends BaseResponse {

    @SerializedName("data")
    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
