// Stand-in for Huawei HMS in-app purchases (a billing service, not served here and not rebuilt): a
// request to consume a purchase, kept as it is handed in.
package com.huawei.hms.iap.entity;

public class ConsumeOwnedPurchaseReq {
    private String purchaseToken;
    private String developerChallenge;

    public void setPurchaseToken(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public void setDeveloperChallenge(String developerChallenge) {
        this.developerChallenge = developerChallenge;
    }

    public String getDeveloperChallenge() {
        return developerChallenge;
    }
}
