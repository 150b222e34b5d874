package com.zalmebex.model;

import com.google.gson.annotations.SerializedName;

/**
 * The computed panna numbers are read from "data". They stay null if that key is absent.
 */
public class CommonPannaResponse extends BaseResponse {

    @SerializedName("data")
    private String[] numbers;

    public String[] getNumbers() {
        return numbers;
    }

    public void setNumbers(String[] numbers) {
        this.numbers = numbers;
    }
}
