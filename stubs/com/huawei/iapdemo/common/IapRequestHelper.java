// Stand-in for the request helpers of Huawei's IAP sample (com.huawei.iapdemo, billing sample code
// that no registry serves and that is not rebuilt here), with the member name its callers use (the
// short form of a shrunk build).
package com.huawei.iapdemo.common;

import android.app.Activity;

import com.huawei.hms.support.api.client.Status;

public class IapRequestHelper {
    /** Opens the purchase screen that the status offers, if it offers one. */
    public static void a(Activity activity, Status status, int requestCode) {
        if (status.hasResolution()) {
            status.startResolutionForResult(activity, requestCode);
        }
    }
}
