package com.zalmebex.model;

import com.google.gson.annotations.SerializedName;

/**
 * The terms and conditions as HTML, read from the JSON "html" field.
 */
public class Tnc {

    @SerializedName("html")
    private String html;

    public String getHtml() {
        return html;
    }

    public void setHtml(String html) {
        this.html = html;
    }
}
