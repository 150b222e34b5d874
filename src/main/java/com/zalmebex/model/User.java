/*
 * Carries the login request body: Gson writes userName under "user_name" and password under
 * "password", with both values kept exactly as set.
 */
package com.zalmebex.model;

import com.google.gson.annotations.SerializedName;

/**
 * The login request: the user name and password as typed.
 */
public class User {

    @SerializedName("user_name")
    private String userName;

    @SerializedName("password")
    private String password;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
