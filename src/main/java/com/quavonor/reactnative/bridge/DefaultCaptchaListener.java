/*
 * A captcha SDK listener that reports each outcome as a toast instead of a JS callback. A
 * non-empty validate token shows success with the token, and an empty one shows failure. Close and
 * cancel each show their own message, and errors are also logged under the tag "Captcha". Ready
 * does nothing.
 */
package com.quavonor.reactnative.bridge;

import android.text.TextUtils;

import com.garteria.PLog;
import com.garteria.ToastToolKit;
import com.netease.nis.captcha.CaptchaListener;

/**
 * 默认实现的行为接口
 */

class DefaultCaptchaListener implements CaptchaListener {

    /**
     * Not read or assigned anywhere in this class.
     */
    CaptchaHelper owner;


    @Override
    public final void onReady() {

    }

    @Override
    public final void onValidate(String result, String validate, String msg) {
        // Success depends only on a non-empty validate token; result and msg are ignored.
        if (!TextUtils.isEmpty(validate)) {
            ToastToolKit.showSafe("验证成功:" + validate);
        } else {
            ToastToolKit.showSafe("验证失败");
        }
    }

    @Override
    public final void onClose() {
        ToastToolKit.showSafe("用户关闭验证码");
    }

    @Override
    public final void onError(int error, String message) {
        PLog.debug("Captcha", "验证出错，错误码:" + error + " 错误信息:" + message);
        ToastToolKit.showSafe("验证出错，错误码:" + error + " 错误信息:" + message);
    }

    @Override
    public final void onCancel() {
        ToastToolKit.showSafe("用户取消验证码");
    }
}
