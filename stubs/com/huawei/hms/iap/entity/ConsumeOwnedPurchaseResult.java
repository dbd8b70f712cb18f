// Stand-in for Huawei HMS in-app purchases (a billing service, not served here and not rebuilt): a
// call's result; none is made here.
package com.huawei.hms.iap.entity;

public class ConsumeOwnedPurchaseResult {
}
