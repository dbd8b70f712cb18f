/*
 * Serializable bean pairing a type string with a fastjson JSONObject as content, so the shape of
 * content is left open to whoever reads it.
 */
package io.agora.aigc.sdk.internal.models.license.services;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

public class ConfigServices implements Serializable {
    private String type;
    /**
     * The JSONObject is held by reference, and its entries are not checked against type here.
     */
    private JSONObject content;

    public JSONObject getContent() {
        return content;
    }

    public String getType() {
        return type;
    }

    public void setContent(JSONObject content) {
        this.content = content;
    }

    public void setType(String type) {
        this.type = type;
    }

    @NonNull
    @Override
    public String toString() {
        return "ConfigServices{" +
                "type='" + type + '\'' +
                ", content=" + content +
                '}';
    }
}
