/*
 * Pairs a vendor id with a time string for Gson to read or write.
 */
package com.zalmebex.model;

import com.google.gson.annotations.SerializedName;

public class VendorTimeCheck {

    @SerializedName("vendor_id")
    private String vendorId;

    /**
     * The field is named vendorTime but maps to the JSON key "play_time", because Gson goes by the
     * annotation.
     */
    @SerializedName("play_time")
    private String vendorTime;

    public String getVendorId() {
        return vendorId;
    }

    public void setVendorId(String vendorId) {
        this.vendorId = vendorId;
    }

    public String getVendorTime() {
        return vendorTime;
    }

    public void setVendorTime(String vendorTime) {
        this.vendorTime = vendorTime;
    }
}
