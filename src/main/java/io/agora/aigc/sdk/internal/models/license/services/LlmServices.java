/*
 * Serializable bean grouping a vendor name with an array of LlmModel entries; the array is stored
 * and returned by reference.
 */
package io.agora.aigc.sdk.internal.models.license.services;

import androidx.annotation.NonNull;

import java.io.Serializable;
import java.util.Arrays;

public class LlmServices implements Serializable {
    private String vendorName;
    private LlmModel[] models;

    public LlmModel[] getModels() {
        return models;
    }

    public String getVendorName() {
        return vendorName;
    }

    public void setModels(LlmModel[] models) {
        this.models = models;
    }

    public void setVendorName(String vendorName) {
        this.vendorName = vendorName;
    }

    @NonNull
    @Override
    public String toString() {
        // Arrays.toString calls each LlmModel's own toString, so the output is only as detailed as
        // that class makes it.
        return "LlmServices{" +
                "vendorName='" + vendorName + '\'' +
                ", models=" + Arrays.toString(models) +
                '}';
    }
}
