/*
 * Holds one captcha call so it can be posted and run later, for example on another thread. The
 * module, both captcha strings and the React Native callback are stored unchanged and passed to
 * the chosen static CaptchaModule method in that order. The result goes back to JavaScript through
 * that callback, not through this runnable.
 */
package unnamed;

import com.facebook.react.bridge.Callback;
import com.quavonor.reactnative.bridge.CaptchaModule;

/**
 * Runs one captcha request when executed. Opcode 0 calls invokeCaptcha, and any other value
 * calls invokeNoSenseCaptcha.
 */
public final class CaptchaCallbackRunnable implements Runnable {
    public final int opcode;
    public final CaptchaModule module;
    public final String captchaParam;
    public final String captchaExtra;
    public final Callback callback;

    public CaptchaCallbackRunnable(CaptchaModule module, String captchaParam, String captchaExtra, Callback callback, int opcode) {
        this.opcode = opcode;
        this.module = module;
        this.captchaParam = captchaParam;
        this.captchaExtra = captchaExtra;
        this.callback = callback;
    }

    @Override
    public final void run() {
        switch(this.opcode) {
            case 0: {
                CaptchaModule.invokeCaptcha(this.module, this.captchaParam, this.captchaExtra, this.callback);
                return;
            }
            default: {
                CaptchaModule.invokeNoSenseCaptcha(this.module, this.captchaParam, this.captchaExtra, this.callback);
                return;
            }
        }
    }
}
