// Stand-in for the error handling of Huawei's IAP sample helpers (com.huawei.iapdemo, billing sample
// code that no registry serves and that is not rebuilt here), with the member name its callers use
// (the short form of a shrunk build).
package com.huawei.iapdemo.common;

import android.app.Activity;

import com.huawei.hms.iap.IapApiException;

public class ExceptionHandle {
    /** The HMS status code of a failed call (0 would mean handled), or -1 for any other error. */
    public static int a(Activity activity, Exception e) {
        return e instanceof IapApiException ? ((IapApiException) e).getStatusCode() : -1;
    }
}
