/*
 * Extends BaseResponse with the JSON "data" array, which Gson parses into a list of GetVendors
 * that the getter returns as is.
 */
package com.zalmebex.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetVendorsResponse extends BaseResponse{

    @SerializedName("data")
    private List<GetVendors> getVendorses;

    public List<GetVendors> getGetVendorses() {
        return getVendorses;
    }

    public void setGetVendorses(List<GetVendors> getVendorses) {
        this.getVendorses = getVendorses;
    }
}
