/*
 * Parses a non-empty success response into MedalSortBean for the stored ApiResult; the second
 * ApiResult goes to the LightRequestTaskCallBack superclass.
 */
package cybemex.project.common.manager;

import android.text.TextUtils;

import com.norvenex.transport.LightRequestTaskCallBack;
import com.mirezo.action.ApiResult;

import cybemex.project.common.effect.medal.MedalSortBean;
import cybemex.project.common.tool.GsonParser;

import unnamed.PersonalMedalResultCallback;

class RoleBeforeSortCallback extends LightRequestTaskCallBack {
    final ApiResult callback;

    public RoleBeforeSortCallback(ApiResult requestCallback, ApiResult apiResult) {
        super(requestCallback);
        this.callback = apiResult;
    }

    @Override
    public final void onSuccess(String result) {
        // TextUtils.isEmpty is true for null and for a zero-length string, and in that case the
        // consumer is never called at all.
        if (!TextUtils.isEmpty(result)) {
            this.callback.onResult(null, GsonParser.parseObject(MedalSortBean.class, result));
        }
    }
}
