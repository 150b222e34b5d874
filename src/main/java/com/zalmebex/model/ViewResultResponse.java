/*
 * Extends BaseResponse with the JSON "data" array, which Gson parses into a list of
 * ViewResultModel rows; if the key is missing, the list stays null.
 */
package com.zalmebex.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ViewResultResponse extends BaseResponse{

    @SerializedName("data")
    private List<ViewResultModel> viewResultModelList;

    public List<ViewResultModel> getViewResultModelList() {
        return viewResultModelList;
    }

    public void setViewResultModelList(List<ViewResultModel> viewResultModelList) {
        this.viewResultModelList = viewResultModelList;
    }
}
