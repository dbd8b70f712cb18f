package com.quavonor.reactnative.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.BridgeReactContext;
import com.netease.nis.captcha.Captcha;
import com.netease.nis.captcha.CaptchaConfiguration;

import cybemex.project.MainApplication;
import cybemex.project.MainReactNativeHost;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CaptchaModuleTest {

    /** The module as the package that the app's React Native services add to the host creates it. */
    private static CaptchaModule module() {
        MainReactNativeHost host = (MainReactNativeHost) MainApplication.getInstance().getReactNativeHost();
        for (ReactPackage reactPackage : host.packages) {
            if (reactPackage instanceof CaptchaPackageManager) {
                return (CaptchaModule) reactPackage.createNativeModules(new BridgeReactContext(RuntimeEnvironment.getApplication())).get(0);
            }
        }
        throw new AssertionError("the captcha package is not on the React Native host");
    }

    @Test
    public void theCaptchaRunsOverTheTopScreenAndItsAnswerReachesThePage() throws Exception {
        CaptchaModule module = module();
        Activity top = Robolectric.buildActivity(Activity.class).setup().get();
        List<Object[]> replies = new ArrayList<>();

        module.showCaptcha("cid-1", "0", args -> replies.add(args));
        shadowOf(Looper.getMainLooper()).idle();
        CaptchaConfiguration shown = Captcha.getInstance().configuration;
        assertEquals("cid-1", shown.captchaId);
        assertEquals(CaptchaConfiguration.ModeType.MODE_CAPTCHA, shown.mode);
        assertEquals(top, shown.context);
        shown.listener.onValidate("true", "token-9", "ok");
        JSONObject answer = new JSONObject((String) replies.get(0)[0]);
        assertEquals("validate", answer.getString("type"));
        assertEquals("token-9", answer.getString("validate"));

        module.showNoSenseCaptcha("cid-2", "0", args -> replies.add(args));
        shadowOf(Looper.getMainLooper()).idle();
        shown = Captcha.getInstance().configuration;
        assertEquals("cid-2", shown.captchaId);
        assertEquals(CaptchaConfiguration.ModeType.MODE_INTELLIGENT_NO_SENSE, shown.mode);
        assertEquals(3, shown.failedMaxRetryCount);
        // A check without a token tells the page nothing.
        shown.listener.onValidate("false", "", "failed");
        assertEquals(1, replies.size());
        assertTrue(shown.useDefaultFallback);
    }
}
