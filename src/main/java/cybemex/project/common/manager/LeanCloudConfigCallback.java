/*
 * Parses a successful response into the config model named in the call and passes it to the
 * listener; errors and failures go to CommonHelper, failures with the error text only.
 */
package cybemex.project.common.manager;

import com.norvenex.transport.RequestTaskCallBack;
import com.mirezo.action.ApiResult;

import cybemex.project.common.model.LeanCloudConfig;
import cybemex.project.common.tool.GsonParser;

import unnamed.CommonHelper;

class LeanCloudConfigCallback implements RequestTaskCallBack {

    /**
     * No constructor assigns this; while null, every handler does nothing.
     */
    ApiResult apiResult;

    @Override
    public final void onError(Exception exception) {
        if (apiResult != null) {
            CommonHelper.notifyNetworkError(apiResult, null);
        }
    }

    @Override
    public final void onFailed(int code, String error) {
        if (apiResult != null) {
            CommonHelper.notifyApiFailure(error, apiResult, null);
        }
    }

    @Override
    public final void onSuccess(String result) {
        if (apiResult != null) {
            // Parsing sits inside the null check, so the body is not parsed when nobody listens.
            LeanCloudConfig leanCloudConfig = GsonParser.getGson().fromJson(result, LeanCloudConfig.class);
            apiResult.onResult(null, leanCloudConfig);
        }
    }
}
