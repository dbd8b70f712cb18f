// Stand-in for the NetEase (Yidun) captcha SDK, a verification service that is not served and not
// rebuilt here: the settings of a verification, kept as they are handed in.
package com.netease.nis.captcha;

import android.content.Context;

public class CaptchaConfiguration {
    public final Context context;
    public final String captchaId;
    public final ModeType mode;
    public final CaptchaListener listener;
    public final LangType languageType;
    public final long timeout;
    public final boolean debug;
    public final float backgroundDimAmount;
    public final boolean touchOutsideDisappear;
    public final boolean useDefaultFallback;
    public final int failedMaxRetryCount;

    CaptchaConfiguration(Builder b, Context context) {
        this.context = context;
        captchaId = b.captchaId;
        mode = b.mode;
        listener = b.listener;
        languageType = b.languageType;
        timeout = b.timeout;
        debug = b.debug;
        backgroundDimAmount = b.backgroundDimAmount;
        touchOutsideDisappear = b.touchOutsideDisappear;
        useDefaultFallback = b.useDefaultFallback;
        failedMaxRetryCount = b.failedMaxRetryCount;
    }

    public enum LangType {
        LANG_ZH_CN
    }

    public enum ModeType {
        MODE_CAPTCHA,
        MODE_INTELLIGENT_NO_SENSE
    }

    public static class Builder {
        String captchaId;
        ModeType mode = ModeType.MODE_CAPTCHA;
        CaptchaListener listener;
        LangType languageType = LangType.LANG_ZH_CN;
        long timeout;
        boolean debug;
        float backgroundDimAmount;
        boolean touchOutsideDisappear;
        boolean useDefaultFallback;
        int failedMaxRetryCount;

        public Builder captchaId(String captchaId) {
            this.captchaId = captchaId;
            return this;
        }

        public Builder mode(ModeType mode) {
            this.mode = mode;
            return this;
        }

        public Builder listener(CaptchaListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder languageType(LangType languageType) {
            this.languageType = languageType;
            return this;
        }

        public Builder timeout(long timeout) {
            this.timeout = timeout;
            return this;
        }

        public Builder debug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder backgroundDimAmount(float amount) {
            this.backgroundDimAmount = amount;
            return this;
        }

        public Builder touchOutsideDisappear(boolean disappear) {
            this.touchOutsideDisappear = disappear;
            return this;
        }

        public Builder useDefaultFallback(boolean use) {
            this.useDefaultFallback = use;
            return this;
        }

        public Builder failedMaxRetryCount(int count) {
            this.failedMaxRetryCount = count;
            return this;
        }

        public CaptchaConfiguration build(Context context) {
            return new CaptchaConfiguration(this, context);
        }
    }
}
