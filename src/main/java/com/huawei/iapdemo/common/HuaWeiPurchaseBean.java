/*
 * Plain data holder for a list of purchase records, exposed as public fields with no logic. Boxed
 * types such as Integer, Long and Boolean let each field stay null when a value is absent.
 */
package com.huawei.iapdemo.common;

import com.mirezo.action.Keepable;

import java.util.List;

public class HuaWeiPurchaseBean  implements Keepable {
    public List<ValidPurchaseListDTO> validPurchaseList;

    /**
     * As a non-static inner class, each record needs an enclosing HuaWeiPurchaseBean instance to
     * be constructed.
     */
    public class ValidPurchaseListDTO implements Keepable{
        public String sdkChannel;
        public String developerPayload;
        public String purchaseToken;
        public String productId;

        public Integer applicationId;
        public Boolean autoRenewing;
        public Integer confirmed;
        public Integer consumptionState;
        public String orderId;
        public String packageName;

        public String payType;
        public String payOrderId;
        public Integer purchaseState;
        public Long purchaseTime;
        public String inAppSignature;
        public Long purchaseTimeMillis;

        public Integer send_dim;
        public Integer price;
        public String currency;

        public String country;
        public String productName;
        public Integer purchaseType;
        public Integer kind;
    }
}
