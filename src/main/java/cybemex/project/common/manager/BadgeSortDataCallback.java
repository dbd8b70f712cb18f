/*
 * Request callback that parses a non-empty success body into an NMedalSortBean with GsonParser and
 * passes it to callback with a null error. Error and failure handling are inherited from
 * LightRequestTaskCallBack, whose constructor receives resultType rather than callback.
 */
package cybemex.project.common.manager;

import android.text.TextUtils;

import com.norvenex.transport.LightRequestTaskCallBack;
import com.mirezo.action.ApiResult;

import cybemex.project.common.effect.medal.NMedalSortBean;
import cybemex.project.common.tool.GsonParser;

import unnamed.MedalSortResultCallback;

class BadgeSortDataCallback extends LightRequestTaskCallBack {  final ApiResult callback;

    public BadgeSortDataCallback(ApiResult resultType, ApiResult resultCallback) {
        super(resultType);
        this.callback = resultCallback;
    }

    @Override
    public final void onSuccess(String str) {
        // An empty or null body still calls back, with a null result.
        if (!TextUtils.isEmpty(str)) {
            callback.onResult(null, GsonParser.parseObject(NMedalSortBean.class, str));
        } else {
            callback.onResult(null, (NMedalSortBean) null);
        }
    }
}
