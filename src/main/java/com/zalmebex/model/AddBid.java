package com.zalmebex.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Request body for placing bids: the user, the vendor, the play time ("open" or "close") and
 * the bids, each a number with its points.
 */
public class AddBid {

    @SerializedName("user_id")
    private String userId;

    @SerializedName("vendor_id")
    private String vendorId;

    @SerializedName("play_time")
    private String playTime;

    @SerializedName("bids")
    private List<Bid> bids;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getVendorId() {
        return vendorId;
    }

    public void setVendorId(String vendorId) {
        this.vendorId = vendorId;
    }

    public String getPlayTime() {
        return playTime;
    }

    public void setPlayTime(String playTime) {
        this.playTime = playTime;
    }

    public List<Bid> getBids() {
        return bids;
    }

    public void setBids(List<Bid> bids) {
        this.bids = bids;
    }
}
