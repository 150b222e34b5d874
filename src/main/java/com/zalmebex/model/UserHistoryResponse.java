/*
 * Extends BaseResponse with the JSON "data" array, which Gson parses into PlayHistory entries; if
 * the "data" key is absent, the list stays null.
 */
package com.zalmebex.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UserHistoryResponse extends BaseResponse {

    @SerializedName("data")
    private List<PlayHistory> playHistoryList;

    public List<PlayHistory> getPlayHistoryList() {
        return playHistoryList;
    }

    public void setPlayHistoryList(List<PlayHistory> playHistoryList) {
        this.playHistoryList = playHistoryList;
    }
}
