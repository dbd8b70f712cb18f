package unnamed;

import android.util.Log;

import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;

import cybemex.project.common.pay.huawei.HuaWeiPayHelper$queryPurchases$1;

/**
 * Bridges the HMS owned-purchases task to the query callback. Success casts the value to
 * OwnedPurchasesResult, and failure logs before passing the exception on unchanged.
 */
public final class HuaWeiQueryPurchasesListener implements OnSuccessListener, OnFailureListener {
    public final HuaWeiPayHelper$queryPurchases$1 queryCallback;

    public HuaWeiQueryPurchasesListener(HuaWeiPayHelper$queryPurchases$1 callback) {
        queryCallback = callback;
    }

    @Override
    public void onFailure(Exception exception) {
        String TAG = "IapRequestHelper";
        Log.e(TAG, "obtainOwnedPurchases, fail");
        queryCallback.onFail(exception);
    }

    @Override
    public void onSuccess(Object object) {
        queryCallback.onSuccess((OwnedPurchasesResult) object);
    }
}
