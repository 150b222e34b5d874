/*
 * Holds one vendor entry as Gson maps it from JSON: an id, a name, open and close times, open days
 * and off dates, all as raw strings.
 */
package com.zalmebex.model;

import com.google.gson.annotations.SerializedName;

public class GetVendors {

    @SerializedName("vendor_id")
    private String vendorId;

    @SerializedName("vendor_name")
    private String vendorName;

    /**
     * Times, days and dates stay unparsed strings here, so any format check or conversion has to
     * happen in the code that reads them.
     */
    @SerializedName("vendor_open_time")
    private String vendorOpenTime;

    @SerializedName("vendor_close_time")
    private String vendorCloseTime;

    @SerializedName("vendor_open_days")
    private String vendorOpenDays;

    /**
     * Gson takes these keys from the annotations, not the field names, so the annotation strings
     * must stay equal to the JSON keys even if the fields are renamed.
     */
    @SerializedName("vendor_off_dates")
    private String vendorOffDates;

    public String getVendorId() {
        return vendorId;
    }

    public void setVendorId(String vendorId) {
        this.vendorId = vendorId;
    }

    public String getVendorName() {
        return vendorName;
    }

    public void setVendorName(String vendorName) {
        this.vendorName = vendorName;
    }

    public String getVendorOpenTime() {
        return vendorOpenTime;
    }

    public void setVendorOpenTime(String vendorOpenTime) {
        this.vendorOpenTime = vendorOpenTime;
    }

    public String getVendorCloseTime() {
        return vendorCloseTime;
    }

    public void setVendorCloseTime(String vendorCloseTime) {
        this.vendorCloseTime = vendorCloseTime;
    }

    public String getVendorOpenDays() {
        return vendorOpenDays;
    }

    public void setVendorOpenDays(String vendorOpenDays) {
        this.vendorOpenDays = vendorOpenDays;
    }

    public String getVendorOffDates() {
        return vendorOffDates;
    }

    public void setVendorOffDates(String vendorOffDates) {
        this.vendorOffDates = vendorOffDates;
    }
}
