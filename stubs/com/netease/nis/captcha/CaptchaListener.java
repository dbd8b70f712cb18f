// Stand-in for the NetEase (Yidun) captcha SDK, a verification service that is not served and not
// rebuilt here: the callbacks of one verification.
package com.netease.nis.captcha;

public interface CaptchaListener {
    void onReady();

    void onValidate(String result, String validate, String msg);

    void onError(int code, String msg);

    void onClose();

    default void onCancel() {
    }
}
