/*
 * Receives the logged-in user's record from the login answer: Gson fills each private field from
 * the JSON key named in its SerializedName. Every value stays a String, numeric ones included, and
 * the getters and setters pass values through unchanged. A key missing from the answer leaves its
 * field null.
 */
package com.zalmebex.model;

import com.google.gson.annotations.SerializedName;

/**
 * The logged-in user as the login answer gives it. "gender" ("male" or "female") is read by
 * getMale, and total_points is an integer as text.
 */
public class UserResponseData {

    @SerializedName("user_id")
    private String userId;

    @SerializedName("user_name")
    private String userName;

    @SerializedName("name")
    private String name;

    @SerializedName("email")
    private String email;

    @SerializedName("phone")
    private String phone;

    /**
     * The Java name differs from the JSON key: this field is filled from "gender", so getMale and
     * setMale carry the gender text, not a yes/no flag.
     */
    @SerializedName("gender")
    private String male;

    /**
     * Kept as text, so a caller that needs a number must parse it and must allow for null when the
     * key is absent.
     */
    @SerializedName("total_points")
    private String totalPoints;

    /**
     * Because of the snake-case field name, the accessors are getWebsite_number and
     * setWebsite_number.
     */
    @SerializedName("website_number")
    private String website_number;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getMale() {
        return male;
    }

    public void setMale(String male) {
        this.male = male;
    }

    public String getTotalPoints() {
        return totalPoints;
    }

    public void setTotalPoints(String totalPoints) {
        this.totalPoints = totalPoints;
    }

    public String getWebsite_number() {
        return website_number;
    }

    public void setWebsite_number(String website_number) {
        this.website_number = website_number;
    }
}
