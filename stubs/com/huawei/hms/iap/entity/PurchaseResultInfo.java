// Stand-in for Huawei HMS in-app purchases (a billing service, not served here and not rebuilt):
// what the purchase screen answered.
package com.huawei.hms.iap.entity;

public class PurchaseResultInfo {
    private final int returnCode;

    public PurchaseResultInfo(int returnCode) {
        this.returnCode = returnCode;
    }

    public int getReturnCode() {
        return returnCode;
    }
}
