/*
 * Request callback that only logs each outcome under the "ApiManager" tag; a failure logs code and
 * message joined directly, e.g. 500 and "x" give "onFailed500x".
 */
package cybemex.project.common.manager;

import com.garteria.logger.LogUtil;
import com.norvenex.transport.RequestTaskCallBack;

class CustomUrlRequestCallback implements RequestTaskCallBack {

    public CustomUrlRequestCallback() {
    }

    @Override
    public final void onError(Exception e) {
        LogUtil.d("ApiManager", "Exception" + e.toString());
    }

    @Override
    public final void onFailed(int i, String str) {
        LogUtil.d("ApiManager", "onFailed" + i + str);
    }

    @Override
    public final void onSuccess(String str) {
        LogUtil.d("ApiManager", "onSuccess" + str);
    }
}
