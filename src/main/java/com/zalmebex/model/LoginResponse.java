/*
 * Extends BaseResponse with the user data from the JSON "data" field, which Gson maps into one
 * UserResponseData object.
 */
package com.zalmebex.model;

import com.google.gson.annotations.SerializedName;

public class LoginResponse extends BaseResponse {

    @SerializedName("data")
    private UserResponseData userResponseData;

    public UserResponseData getUserResponseData() {
        return userResponseData;
    }

    public void setUserResponseData(UserResponseData userResponseData) {
        this.userResponseData = userResponseData;
    }
}
