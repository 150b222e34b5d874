/*
 * Holds a Gson LinkedTreeMap of parameters behind a plain getter and setter, with no copying or
 * checks.
 */
package com.zalmebex.classes;

import com.google.gson.internal.LinkedTreeMap;

public class Send_Data {

    LinkedTreeMap parameters;

    public LinkedTreeMap getParameters() {
        return parameters;
    }

    public void setParameters(LinkedTreeMap parameters) {
        this.parameters = parameters;
    }

}
