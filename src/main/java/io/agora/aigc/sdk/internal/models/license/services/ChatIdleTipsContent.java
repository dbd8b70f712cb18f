/*
 * Serializable wrapper around one fastjson JSONArray of idle tips, exposed as-is through its
 * getter and setter; toString prints the array's own text, or null when unset.
 */
package io.agora.aigc.sdk.internal.models.license.services;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONArray;

import java.io.Serializable;

public class ChatIdleTipsContent implements Serializable {
    private JSONArray idleTips;

    public JSONArray getIdleTips() {
        return idleTips;
    }

    public void setIdleTips(JSONArray idleTips) {
        this.idleTips = idleTips;
    }

    @NonNull
    @Override
    public String toString() {
        return "ChatIdleTipsContent{" +
                "idleTips=" + idleTips +
                '}';
    }
}
