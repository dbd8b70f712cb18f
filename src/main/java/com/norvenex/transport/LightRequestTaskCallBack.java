/*
 * Base callback that logs failures and errors and forwards them to an optional ApiResult; success
 * handling is left to subclasses.
 */
package com.norvenex.transport;

import com.garteria.PLog;
import com.mirezo.action.ApiResult;

import unnamed.CommonHelper;

public abstract class LightRequestTaskCallBack implements RequestTaskCallBack {

    private ApiResult callback;

    public LightRequestTaskCallBack(ApiResult callback) {
        this.callback = callback;
    }

    @Override
    public void onFailed(int code, String data) {
        CommonHelper.logWithPrefix("onFailed: ", data, "LightRequestTaskCallBack");
        if (callback != null) {
            CommonHelper.deliverFailure(data, callback, null);
        }
    }

    @Override
    public void onError(Exception e) {
        PLog.logInfo("LightRequestTaskCallBack", " onError:" + e);
        e.printStackTrace();
        if (callback != null) {
            // Errors reach the ApiResult as onResult(e, null).
            callback.onResult(e, null);
        }
    }

    /**
     * With this constructor the callback stays null, so both hooks only log.
     */
    public LightRequestTaskCallBack() {
    }
}
