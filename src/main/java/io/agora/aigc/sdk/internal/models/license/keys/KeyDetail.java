/*
 * Serializable bean that carries one credential set for a vendor: an app id, a key, a secret and
 * two reserved strings, each with a plain getter and setter. No field is validated or required, so
 * any of them may be null.
 */
package io.agora.aigc.sdk.internal.models.license.keys;

import androidx.annotation.NonNull;

import java.io.Serializable;

public class KeyDetail implements Serializable {
    private String appId;
    private String key;
    /**
     * reserved and reserved2 are stored, returned and printed like the other fields; nothing in
     * this class gives them a meaning.
     */
    private String reserved;
    private String reserved2;
    private String secret;
    private String vendorName;

    public String getAppId() {
        return appId;
    }

    public String getKey() {
        return key;
    }

    public String getReserved() {
        return reserved;
    }

    public String getReserved2() {
        return reserved2;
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

    public void setReserved2(String reserved2) {
        this.reserved2 = reserved2;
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
        // Builds a label from every field, secret included, with vendorName first and each value
        // quoted, so an unset field prints as 'null'.
        return "KeyDetail{" +
                "vendorName='" + vendorName + '\'' +
                ", appId='" + appId + '\'' +
                ", key='" + key + '\'' +
                ", secret='" + secret + '\'' +
                ", reserved='" + reserved + '\'' +
                ", reserved2='" + reserved2 + '\'' +
                '}';
    }
}
