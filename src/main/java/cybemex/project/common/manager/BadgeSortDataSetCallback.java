/*
 * Passes the raw success body, unparsed, to the stored ApiResult with a null error; other outcomes
 * use the inherited handlers.
 */
package cybemex.project.common.manager;

import com.norvenex.transport.LightRequestTaskCallBack;
import com.mirezo.action.ApiResult;


class BadgeSortDataSetCallback extends LightRequestTaskCallBack {  final ApiResult callback;

    public BadgeSortDataSetCallback(ApiResult callback) {
         this.callback = callback;
    }

    @Override
    public final void onSuccess(String str) {
        callback.onResult(null, str);
    }
}
