// Stand-in for Huawei HMS in-app purchases (a billing service, not served here and not rebuilt): a
// query of owned purchases, kept as it is handed in.
package com.huawei.hms.iap.entity;

public class OwnedPurchasesReq {
    private int priceType;
    private String continuationToken;

    public void setPriceType(int priceType) {
        this.priceType = priceType;
    }

    public int getPriceType() {
        return priceType;
    }

    public void setContinuationToken(String continuationToken) {
        this.continuationToken = continuationToken;
    }

    public String getContinuationToken() {
        return continuationToken;
    }
}
