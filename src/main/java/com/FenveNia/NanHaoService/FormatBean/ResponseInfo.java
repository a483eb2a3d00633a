/*
 * Holds a response as a codeid, a Gson JsonElement message and an authtoken string.
 */
package com.FenveNia.NanHaoService.FormatBean;

import com.google.gson.JsonElement;

public class ResponseInfo {
    String codeid;
    /**
     * Kept as a JsonElement, so the message can be an object, array or primitive and is only
     * converted to a specific type when read.
     */
    JsonElement message;
    String authtoken;

    public void setCodeid(String codeid) {
        this.codeid = codeid;
    }

    public String getCodeid() {
        return codeid;
    }

    public void setMessage(JsonElement message) {
        this.message = message;
    }

    public JsonElement getMessage() {
        return message;
    }

    public void setAuthtoken(String authtoken) {
        this.authtoken = authtoken;
    }

    public String getAuthtoken() {
        return authtoken;
    }
}
