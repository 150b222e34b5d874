/*
 * Holds a new user's registration for Gson to write as the request body. Each SerializedName fixes
 * the JSON key, so renaming a Java field leaves its key unchanged. Setters keep the form's text
 * exactly as given, and getters return it as stored.
 */
package com.zalmebex.model;

import com.google.gson.annotations.SerializedName;

/**
 * A new user's registration: the JSON names are the ones the service expects, "dob" as the
 * d-m-yyyy text of the form.
 */
public class Register_User {

    /**
     * The Java field keeps the snake-case spelling, so its accessors are getUser_name and
     * setUser_name, not camel case like the other fields.
     */
    @SerializedName("user_name")
    private String user_name;

    @SerializedName("user_pass")
    private String userPass;

    @SerializedName("user_email")
    private String userEmail;

    @SerializedName("dob")
    private String dob;

    @SerializedName("user_phone")
    private String userPhone;

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getUserPass() {
        return userPass;
    }

    public void setUserPass(String userPass) {
        this.userPass = userPass;
    }

    public String getUserEmail() {
        return userEmail;
    }

    public void setUserEmail(String userEmail) {
        this.userEmail = userEmail;
    }

    public String getDob() {
        return dob;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }
}
