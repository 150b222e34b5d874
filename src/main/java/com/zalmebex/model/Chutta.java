/*
 * Maps one JSON object with five string fields onto Java fields through Gson; each getter and
 * setter only reads or replaces its field, with no checks.
 */
package com.zalmebex.model;

import com.google.gson.annotations.SerializedName;

public class Chutta {

    @SerializedName("Chutta")
    private String chutta;

    /**
     * The JSON key contains a space, which no Java identifier can, so the annotation carries the
     * exact key; renaming the field is harmless, but changing the string breaks the mapping.
     */
    @SerializedName("Single Patta")
    private String singlePatta;

    @SerializedName("Double Patta")
    private String doublePatta;

    @SerializedName("Tripal Patta")
    private String tripalPatta;

    @SerializedName("Jodi")
    private String jodi;

    public String getChutta() {
        return chutta;
    }

    public void setChutta(String chutta) {
        this.chutta = chutta;
    }

    public String getSinglePatta() {
        return singlePatta;
    }

    public void setSinglePatta(String singlePatta) {
        this.singlePatta = singlePatta;
    }

    public String getDoublePatta() {
        return doublePatta;
    }

    public void setDoublePatta(String doublePatta) {
        this.doublePatta = doublePatta;
    }

    public String getTripalPatta() {
        return tripalPatta;
    }

    public void setTripalPatta(String tripalPatta) {
        this.tripalPatta = tripalPatta;
    }

    public String getJodi() {
        return jodi;
    }

    public void setJodi(String jodi) {
        this.jodi = jodi;
    }
}
