package com.zalmebex.model;

import com.google.gson.annotations.SerializedName;

/**
 * A redeem request: the user, the points asked for (the entered text) and the payment method
 * ("cheque" or "online").
 */
public class RedeemPoints {

    @SerializedName("user_id")
    private String userId;

    @SerializedName("points")
    private String points;

    @SerializedName("payment_method")
    private String paymentMethod;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getPoints() {
        return points;
    }

    public void setPoints(String points) {
        this.points = points;
    }

    public String getPaymentMethod() {
        return paymentMethod;
    }

    public void setPaymentMethod(String paymentMethod) {
        this.paymentMethod = paymentMethod;
    }
}
