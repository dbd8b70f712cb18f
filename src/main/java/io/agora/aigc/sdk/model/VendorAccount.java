/*
 * A serializable holder for a vendor name and four more strings: appId, key, secret and reserved.
 * Each has a plain getter and setter with no checks, and every field starts as null.
 */
package io.agora.aigc.sdk.model;

import androidx.annotation.NonNull;

import io.agora.aigc.sdk.BuilderToStringFinisher;
import io.agora.aigc.sdk.PrefixedStringBuilder;
import io.agora.aigc.sdk.QuotedFieldAppender;

import java.io.Serializable;

/**
 * All fields are Strings, so Java serialization needs nothing further. No serialVersionUID is
 * declared, so the runtime derives one from the class shape, and adding or renaming members makes
 * older serialized forms fail to deserialize.
 */
public class VendorAccount implements Serializable {
    private String vendorName;
    private String appId;
    private String key;
    private String secret;
    private String reserved;

    public String getAppId() {
        return appId;
    }

    public String getKey() {
        return key;
    }

    public String getReserved() {
        return reserved;
    }

    public String getSecret() {
        return secret;
    }

    public String getVendorName() {
        return vendorName;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setReserved(String reserved) {
        this.reserved = reserved;
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }

    public void setVendorName(String vendorName) {
        this.vendorName = vendorName;
    }

    @NonNull
    @Override
    public String toString() {
        return BuilderToStringFinisher.finish(QuotedFieldAppender.append(QuotedFieldAppender.append(
                QuotedFieldAppender.append(QuotedFieldAppender.append(
                        PrefixedStringBuilder.start("KeyDetail{vendorName='"),
                        vendorName, '\'', ", appId='"),
                        appId, '\'', ", key='"),
                key, '\'', ", secret='"),
                secret, '\'', ", reserved='"),
                reserved, '\'', '}');
    }
}
