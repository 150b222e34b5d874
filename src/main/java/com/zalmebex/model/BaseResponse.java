package com.zalmebex.model;

import com.google.gson.annotations.SerializedName;

/**
 * The "status" and "message" every answer of the service carries. Status "1" is success and
 * "0" failure; the message is meant to be shown to the user.
 */
public class BaseResponse {

    @SerializedName("status")
    private String status;

    @SerializedName("message")
    private String message;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
