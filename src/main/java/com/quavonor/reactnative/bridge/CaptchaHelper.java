/*
 * Turns captcha SDK listener events into React Native callbacks. RNCaptchaListener wraps one JS
 * Callback. On a validation with a non-empty token, or on close, it builds a small JSON object
 * tagged by a "type" field and passes that object's string form to the callback. Ready, error and
 * cancel events are ignored, so the JS side hears nothing for them. The outer class holds no
 * state, and CaptchaModule creates a new listener for each captcha request.
 */
package com.quavonor.reactnative.bridge;

import android.text.TextUtils;

import com.facebook.react.bridge.Callback;
import com.netease.nis.captcha.CaptchaListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description 验证控制器
 */

public class CaptchaHelper {

    /**
     * 验证控制
     */
    public static class RNCaptchaListener implements CaptchaListener {

        /**
         * May be null; each invoke below is guarded, so a null callback simply drops the result.
         */
        private Callback callback;

        public RNCaptchaListener(Callback callback) {
            this.callback = callback;
        }

        @Override
        public final void onReady() {

        }

        @Override
        public final void onValidate(String result, String validate, String msg) {
            JSONObject jsonObject = new JSONObject();
            try {
                // An empty or null validate token sends nothing, so a failed check produces no
                // callback at all.
                if (!TextUtils.isEmpty(validate)) {
                    jsonObject.put("type", "validate");
                    jsonObject.put("validate", validate);
                    jsonObject.put("msg", msg);
                    jsonObject.put("result", result);
                    if (callback != null) {
                        // The JS side receives a JSON string with the fields type ("validate"),
                        // validate, msg and result.
                        callback.invoke(jsonObject.toString());
                    }
                }
            } catch (JSONException e) {
                // A JSONException is only logged, and the callback is then not invoked.
                e.printStackTrace();
            }
        }

        @Override
        public final void onClose() {
            JSONObject jsonObject = new JSONObject();
            try {
                // Close carries only the type field, so the JS side sees {"type":"close"}.
                jsonObject.put("type", "close");
                if (callback != null) {
                    callback.invoke(jsonObject.toString());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public final void onError(int error, String msg) {

        }

        @Override
        public final void onCancel() {

        }
    }

}
