// Stand-in for Huawei HMS in-app purchases (a billing service, not served here and not rebuilt):
// the result of a purchase request; none is made here.
package com.huawei.hms.iap.entity;

import com.huawei.hms.support.api.client.Status;

public class PurchaseIntentResult {
    private Status status;

    public Status getStatus() {
        return status;
    }
}
