// Stand-in for the NetEase (Yidun) captcha SDK, a verification service that is not served and not
// rebuilt here: the captcha client. It keeps the configuration it is given; validate()
// shows nothing and calls no listener, so no verification ever passes.
package com.netease.nis.captcha;

public class Captcha {
    private static final Captcha INSTANCE = new Captcha();

    public CaptchaConfiguration configuration;

    public static Captcha getInstance() {
        return INSTANCE;
    }

    public Captcha init(CaptchaConfiguration configuration) {
        this.configuration = configuration;
        return this;
    }

    public void validate() {
    }
}
