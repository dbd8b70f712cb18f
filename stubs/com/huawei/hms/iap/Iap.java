// Stand-in for Huawei HMS in-app purchases (a billing service, not served here and not rebuilt):
// the entry point, handing out the client.
package com.huawei.hms.iap;

import android.content.Context;

public class Iap {
    public static IapClient getIapClient(Context context) {
        return new IapClient();
    }
}
