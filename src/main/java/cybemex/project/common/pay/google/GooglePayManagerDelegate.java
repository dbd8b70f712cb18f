/*
 * Starts purchase checks on a GooglePayManager it creates for an activity, and queues them while
 * one is running. Each request is built as a CheckConfig for the React side or the native side. It
 * runs only on the main thread, for a signed-in user who is not a tourist and has a token. While
 * the manager is checking, the config is cached; the manager's finished callback then pulls the
 * next cached config. Foreground configs go to the head of the cache and background ones to the
 * tail, so foreground requests run first.
 */
package cybemex.project.common.pay.google;

import android.app.Activity;
import android.os.Looper;
import android.text.TextUtils;

import com.garteria.PLog;
import com.nornedex.GlobalUserState;
import com.mirezo.action.Destroyable;

import java.util.ArrayList;
import java.util.List;

import cybemex.project.common.utils.Utils;

import unnamed.LogStringUtils;

public class GooglePayManagerDelegate implements Destroyable {

    private static final String TAG = "GooglePayManagerDelegate";
    private GooglePayManager mGooglePayManager;
    /**
     * Configs waiting for the current check to finish; index 0 is the one taken next.
     */
    private List<GooglePayManager.CheckConfig> mCache = new ArrayList<>();
    /**
     * Background flag applied to native checks; it starts true until updateBackGround changes it.
     */
    private boolean background = true;

    public GooglePayManagerDelegate(Activity context) {
        mGooglePayManager = new GooglePayManager(context, new GooglePayManager.CheckingObserver() {
            @Override
            public void onCheckingFinished() {
                PLog.e(TAG, "onCheckingEnd");
                postCheckConfigFromCache();
            }
        });
    }

    private void postCheckConfigFromCache() {
        if (mCache.isEmpty()) {
            return;
        }
        GooglePayManager.CheckConfig checkConfig = mCache.remove(0);
        PLog.e(TAG, Thread.currentThread().getName() + " post a checkconfig from cache");
        startCheckConfig(checkConfig);
    }

    private void startCheckConfig(GooglePayManager.CheckConfig checkConfig) {
        if (checkConfig == null) {
            return;
        }
        Looper looper = Looper.getMainLooper();
        // Calls made off the main thread are dropped, not cached, so they never run later.
        if (looper.getThread() != Thread.currentThread()) {
            PLog.e(TAG, "not in ui so,return");
            return;
        }
        String userId = GlobalUserState.getGlobalState().getUserId();
        String token = GlobalUserState.getGlobalState().getToken();
        // Tourists, or a missing user id or token, drop the config without caching it.
        if (GlobalUserState.getGlobalState().isTourist() || Utils.checkUserIdIsTourist(userId)
                || TextUtils.isEmpty(userId) || TextUtils.isEmpty(token)) {
            return;
        }
        if (mGooglePayManager.isChecking()) {
            PLog.e(TAG, Thread.currentThread().getName() + " pay is checking,so put it into cache");
            // Example: with the cache [bg1], a foreground config gives [fg, bg1], and a background
            // config gives [bg1, bg2].
            if (!checkConfig.isBackGround()) {
                mCache.add(0, checkConfig);
            } else {
                mCache.add(checkConfig);
            }
        } else {
            mGooglePayManager.startCheck(userId, token, checkConfig);
        }
    }

    public static void checkNextFromCache(GooglePayManagerDelegate delegate) {
        delegate.postCheckConfigFromCache();
    }

    public void clearCache() {
        mCache.clear();
    }

    @Override
    public void destroy() {
        clearCache();
        mGooglePayManager.destroy();
    }

    public void startCheckForNative() {
        GooglePayManager.CheckConfig checkConfig = new GooglePayManager.CheckConfig();
        checkConfig.setForReact(false);
        checkConfig.setBackGround(background);
        startCheckConfig(checkConfig);
    }

    /**
     * React checks are never marked background, so they go ahead of any queued background work.
     */
    public void startCheckForReact() {
        GooglePayManager.CheckConfig checkConfig = new GooglePayManager.CheckConfig();
        checkConfig.setForReact(true);
        checkConfig.setBackGround(false);
        startCheckConfig(checkConfig);
    }

    public void updateBackGround(boolean background) {
        this.background = background;
        LogStringUtils.logConcatBool("update background ", background, TAG);
    }

    public static class CheckEvent {}

}
