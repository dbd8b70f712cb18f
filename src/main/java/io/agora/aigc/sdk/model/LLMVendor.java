/*
 * Describes one LLM vendor option by id, vendor name and model, and inherits accountInJson and
 * isSupportLanguage from BaseVendor. Because BaseVendor does not implement Serializable, this
 * class is not Serializable either.
 */
package io.agora.aigc.sdk.model;

import androidx.annotation.NonNull;

import io.agora.aigc.sdk.BuilderToStringFinisher;
import io.agora.aigc.sdk.PrefixedStringBuilder;
import io.agora.aigc.sdk.QuotedFieldAppender;

public class LLMVendor extends BaseVendor {
    private String id;
    private String model;
    private String vendorName;

    public String getId() {
        return id;
    }

    public String getModel() {
        return model;
    }

    public String getVendorName() {
        return vendorName;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setVendorName(String vendorName) {
        this.vendorName = vendorName;
    }

    @NonNull
    @Override
    public String toString() {
        // Reads the inherited public accountInJson directly and lists it last, after id,
        // vendorName and model, so the order differs from the field declarations.
        return BuilderToStringFinisher.finish(QuotedFieldAppender.append(QuotedFieldAppender.append(
                QuotedFieldAppender.append(
                        PrefixedStringBuilder.start("LLMVendor{id='"),
                        id, '\'', ", vendorName='"),
                vendorName, '\'', ", model='"),
                model, '\'', ", accountInJson='"),
                accountInJson, '\'', '}');
    }
}
