/*
 * Base for the vendor models, holding the public accountInJson string with accessors.
 */
package io.agora.aigc.sdk.model;

public class BaseVendor {
    /**
     * 支持外传 json 的可以存放到这里面
     */
    public String accountInJson;

    public String getAccountInJson() {
        return accountInJson;
    }

    public void setAccountInJson(String accountInJson) {
        this.accountInJson = accountInJson;
    }

    /**
     * Returns false for any input, null included, unless a subclass overrides it.
     */
    public boolean isSupportLanguage(String language) {
        return false;
    }
}
