// Stand-in for the WeChat Pay helper (a billing service around the WeChat SDK, which no registry
// serves and which is not rebuilt here), made by the pay screen's "WECHAT" choice. No payment can
// be made here, so every purchase answers unpaid: launchPurchase reports the service as
// unsupported (billing code 3) through handleError, and nothing is bought, queried or consumed.
package cybemex.project.common.pay.wechat;

import android.content.Intent;

import cybemex.project.common.pay.PayActivity;
import cybemex.project.common.pay.PayHelper;
import cybemex.project.common.pay.PayHelperListener;

public class WeChatPayHelper extends PayHelper {

    /** The billing code of a service that this device does not offer. */
    private static final int SERVICE_UNSUPPORTED = 3;

    public WeChatPayHelper(String productId, PayHelperListener listener) {
        super(productId, listener);
    }

    @Override
    public void release() {
    }

    @Override
    public void onActivityResult(PayActivity mPayActivity, int requestCode, Intent data) {
    }

    @Override
    public void launchPurchase() {
        handleError(SERVICE_UNSUPPORTED);
    }

    @Override
    public void queryPurchases() {
    }

    @Override
    public void consumePurchase() {
    }
}
