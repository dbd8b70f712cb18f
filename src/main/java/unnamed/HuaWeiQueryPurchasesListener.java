package unnamed;

import android.util.Log;

import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.iapdemo.common.IapApiCallback;

/**
 * Bridges an HMS task (HuaWeiPayHelper's isEnvReady check, kind 23) to its IapApiCallback.
 * Success hands the task's value on unchanged, and failure logs before passing the exception on.
 */
public final class HuaWeiQueryPurchasesListener implements OnSuccessListener, OnFailureListener {
    public final IapApiCallback queryCallback;
    public final int kind;

    public HuaWeiQueryPurchasesListener(IapApiCallback callback, int kind) {
        queryCallback = callback;
        this.kind = kind;
    }

    @Override
    public void onFailure(Exception exception) {
        String TAG = "IapRequestHelper";
        Log.e(TAG, "obtainOwnedPurchases, fail");
        queryCallback.a(exception);
    }

    @Override
    public void onSuccess(Object object) {
        queryCallback.b(object);
    }
}
