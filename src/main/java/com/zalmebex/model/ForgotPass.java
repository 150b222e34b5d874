package com.zalmebex.model;

import com.google.gson.annotations.SerializedName;

/**
 * The email a password reset is asked for, sent as "email".
 */
public class ForgotPass {

    @SerializedName("email")
    private String email;

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
