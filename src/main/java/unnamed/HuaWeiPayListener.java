/*
 * Receives both outcomes of a Huawei IAP purchase-intent task and hands them to the pay callback:
 * success passes the result cast to PurchaseIntentResult, failure logs under the IapRequestHelper
 * tag and then passes the exception on.
 */
package unnamed;

import android.util.Log;

import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hms.iap.entity.PurchaseIntentResult;

import cybemex.project.common.pay.huawei.HuaWeiPayHelper$pay$1;

public final class HuaWeiPayListener implements OnSuccessListener, OnFailureListener {
    public final HuaWeiPayHelper$pay$1 payHelper;

    public HuaWeiPayListener(HuaWeiPayHelper$pay$1 callback) {
        this.payHelper = callback;
    }

    @Override
    public void onFailure(Exception e) {
        Log.e("IapRequestHelper", "createPurchaseIntent, fail");
        this.payHelper.onPayFailure(e);
    }

    @Override
    public void onSuccess(Object result) {
        this.payHelper.onPurchaseIntent(((PurchaseIntentResult)result));
    }
}
