/*
 * Exposes two React Native methods, under the JS name "CaptchaHelper", that start a captcha check
 * on the current top Activity. Each JS call posts a CaptchaCallbackRunnable through UIActuator.
 * The runnable carries this module, the arguments and a mode flag: 0 from showCaptcha and 1 from
 * showNoSenseCaptcha. The static invoke helpers give code outside the class access to the private
 * doShow methods. Each doShow method turns the language index into a LangType ordinal, builds a
 * CaptchaConfiguration whose RNCaptchaListener reports back to the JS callback, and calls init and
 * then validate on the SDK singleton.
 */
package com.quavonor.reactnative.bridge;

import android.app.Activity;

import com.garteria.PLog;
import com.garteria.UIActuator;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.netease.nis.captcha.Captcha;
import com.netease.nis.captcha.CaptchaConfiguration;

import cybemex.project.MainApplication;

import unnamed.CaptchaCallbackRunnable;

/**
 * @Description 验证模块
 */

public class CaptchaModule extends ReactContextBaseJavaModule {

    /**
     * Set once in the constructor; nothing else in this class reads it.
     */
    private CaptchaHelper captchaHelper = null;

    public CaptchaModule(ReactApplicationContext reactContext) {
        super(reactContext);
        CaptchaHelper helper = new CaptchaHelper();
        CaptchaConfiguration.LangType defaultLangType = CaptchaConfiguration.LangType.LANG_ZH_CN;
        captchaHelper = helper;
    }

    @Override
    public String getName() {
        // React Native exposes the module to JS under this name, as NativeModules.CaptchaHelper.
        return "CaptchaHelper";
    }

    @ReactMethod
    public void showCaptcha(String captchaId, String languageIndex, Callback callback) {
        try {
            // The dialog is shown from the posted runnable, not during this bridge call; mode 0
            // marks the normal check.
            UIActuator.post(new CaptchaCallbackRunnable(this, captchaId, languageIndex, callback, 0));
        } catch (Exception e) {
            // Only failures while posting are caught here, not errors raised later inside the
            // runnable.
            e.printStackTrace();
        }
    }

    @ReactMethod
    public void showNoSenseCaptcha(String captchaId, String languageIndex, Callback callback) {
        try {
            // Same as showCaptcha, except the runnable carries mode 1.
            UIActuator.post(new CaptchaCallbackRunnable(this, captchaId, languageIndex, callback, 1));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void doShowCaptcha(String captchaId, String languageIndex, Callback callback) {
        // The captcha attaches to whichever Activity is on top when the runnable runs.
        Activity activity = MainApplication.instance.getTopActivity();
        // languageIndex must be a decimal integer string. A value such as "abc" throws
        // NumberFormatException here, outside the try below.
        int languageType = Integer.parseInt(languageIndex);
        try {
            // The index picks a LangType by ordinal, so "0" selects the first constant. An
            // out-of-range index throws inside the try, and the empty catch drops it, so the
            // callback is never invoked.
            CaptchaConfiguration configuration = new CaptchaConfiguration.Builder().captchaId(captchaId)
                    .listener(new CaptchaHelper.RNCaptchaListener(callback))
                    .languageType(CaptchaConfiguration.LangType.values()[languageType]).debug(PLog.enabled)
                    .backgroundDimAmount(0.5F).touchOutsideDisappear(true).build(activity);
            // init applies this configuration to the shared SDK instance before validate starts
            // the check.
            Captcha.getInstance().init(configuration).validate();
        } catch (Exception e) {
        }
    }

    private void doShowNoSenseCaptcha(String captchaId, String languageIndex, Callback callback) {
        Activity activity = MainApplication.instance.getTopActivity();
        int languageType = Integer.parseInt(languageIndex);
        try {
            // Differs from doShowCaptcha by the intelligent no-sense mode, a 10 000 ms timeout,
            // the SDK default fallback and at most 3 failed retries. Language parsing and failure
            // handling are the same.
            CaptchaConfiguration configuration = new CaptchaConfiguration.Builder().captchaId(captchaId)
                    .mode(CaptchaConfiguration.ModeType.MODE_INTELLIGENT_NO_SENSE)
                    .listener(new CaptchaHelper.RNCaptchaListener(callback)).timeout(10 * 1000L)
                    .languageType(CaptchaConfiguration.LangType.values()[languageType]).debug(PLog.enabled)
                    .backgroundDimAmount(0.5F).touchOutsideDisappear(true).useDefaultFallback(true)
                    .failedMaxRetryCount(3).build(activity);
            Captcha.getInstance().init(configuration).validate();
        } catch (Exception e) {
        }
    }

    /**
     * Static entry point that runs the private no-sense flow on the given module.
     */
    public static void invokeNoSenseCaptcha(CaptchaModule module, String captchaId, String languageIndex, Callback callback) {
        module.doShowNoSenseCaptcha(captchaId, languageIndex, callback);
    }

    /**
     * Static entry point that runs the private normal captcha flow on the given module.
     */
    public static void invokeCaptcha(CaptchaModule module, String captchaId, String languageIndex, Callback callback) {
        module.doShowCaptcha(captchaId, languageIndex, callback);
    }
}
