// Stand-in for Huawei HMS in-app purchases (a billing service, not served here and not rebuilt):
// one product's id and price; none is made here.
package com.huawei.hms.iap.entity;

public class ProductInfo {
    private String productId;
    private String price;

    public String getProductId() {
        return productId;
    }

    public String getPrice() {
        return price;
    }
}
