/*
 * Describes one speech-to-text vendor option by id and vendor name and inherits accountInJson from
 * BaseVendor. It does not override isSupportLanguage, so that call returns false.
 */
package io.agora.aigc.sdk.model;

import androidx.annotation.NonNull;

import io.agora.aigc.sdk.BuilderToStringFinisher;
import io.agora.aigc.sdk.PrefixedStringBuilder;
import io.agora.aigc.sdk.QuotedFieldAppender;

public class STTVendor extends BaseVendor {
    private String id;
    private String vendorName;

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
        // The output gives id, vendorName, then the inherited accountInJson, each in single
        // quotes.
        return BuilderToStringFinisher.finish(QuotedFieldAppender.append(QuotedFieldAppender.append(
                PrefixedStringBuilder.start("STTVendor{id='"),
                id, '\'', ", vendorName='"),
                vendorName, '\'', ", accountInJson='"),
                accountInJson, '\'', '}');
    }
}
