// Stand-in for Huawei HMS in-app purchases (a billing service, not served here and not rebuilt):
// the products found; none is made here.
package com.huawei.hms.iap.entity;

import java.util.List;

public class ProductInfoResult {
    private List<ProductInfo> productInfoList;

    public List<ProductInfo> getProductInfoList() {
        return productInfoList;
    }
}
