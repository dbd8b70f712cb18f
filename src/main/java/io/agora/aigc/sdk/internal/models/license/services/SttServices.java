/*
 * Serializable bean with two strings, a vendor name and an id, each set and read as given with no
 * checks; toString prints both quoted, so unset values show as 'null'.
 */
package io.agora.aigc.sdk.internal.models.license.services;

import androidx.annotation.NonNull;

import java.io.Serializable;

public class SttServices implements Serializable {
    private String vendorName;

    private String id;

    public String getId() {
        return id;
    }

    public String getVendorName() {
        return vendorName;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setVendorName(String vendorName) {
        this.vendorName = vendorName;
    }

    @NonNull
    @Override
    public String toString() {
        return "SttServices{" +
                "vendorName='" + vendorName + '\'' +
                ", id='" + id + '\'' +
                '}';
    }
}
