/*
 * Extends BaseResponse with the JSON "data" array, which Gson maps into a list of PointHistory
 * entries; the getter returns that list without copying it.
 */
package com.zalmebex.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PointHistoryResponse extends BaseResponse{

    @SerializedName("data")
    private List<PointHistory> pointHistoryList;

    public List<PointHistory> getPointHistoryList() {
        return pointHistoryList;
    }

    public void setPointHistoryList(List<PointHistory> pointHistoryList) {
        this.pointHistoryList = pointHistoryList;
    }
}
