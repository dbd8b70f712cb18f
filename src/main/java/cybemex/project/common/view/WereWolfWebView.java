/*
 * Extends WebView so that a web page can drive a rewarded video ad and react to it, and so that a
 * host can intercept taps. Two EventBus subscribers share one ad instance. An event with a nonzero
 * amount builds and loads a new ad tied to the current user id. An event with show set plays that
 * ad if it is loaded and still valid. Each ad listener callback is logged and forwarded to the
 * page by calling the global JavaScript function of matching name, and the static notify methods
 * fire those same page calls.
 */
package cybemex.project.common.view;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

import com.garteria.PLog;
import com.nornedex.GlobalUserState;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.RewardData;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.S2SRewardedVideoAdListener;

import cybemex.project.common.event.FBRewardEvent;
import cybemex.project.common.utils.ContentCaptureGuard;
import cybemex.project.voice.video.VoiceRoomWebChromeClient;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.TextBuildUtils;
import unnamed.Api30Helper;

public class WereWolfWebView extends WebView {

    /**
     * Also used as TAG + "Ads" for every ad log line, and returned to other classes by getLogTag.
     */
    private String TAG = "WereWolfWebView";

    /**
     * Optional; while it is null, onTouchEvent passes every event straight to the WebView's own
     * handling.
     */
    private WereWolfWebViewObserver mObserver;

    /**
     * Holds at most one ad at a time: initAd destroys the old one before replacing it, and destroy
     * releases it.
     */
    private RewardedVideoAd rewardedVideoAd;

    /**
     * Each method returns true to consume the matching touch event, so the WebView never handles
     * it.
     */
    public interface WereWolfWebViewObserver {
        boolean onActionDown();

        boolean onActionUp();
    }

    public void setChromeClient(VoiceRoomWebChromeClient mWebChromeClient) {
        setWebChromeClient(mWebChromeClient);
    }

    public WereWolfWebView(Context context) {
        this(context, null);
    }

    public WereWolfWebView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.webViewStyle);
    }

    /**
     * Registering with EventBus here pairs with unregistering in destroy; a view that is never
     * destroyed stays registered and keeps receiving reward events.
     */
    public WereWolfWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ContentCaptureGuard.exclude(this);
        getSettings().setSupportZoom(true);
        getSettings().setBuiltInZoomControls(true);///显示放大缩小
        // Api30Helper is called only from Android R (API 30) onward.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            Api30Helper.markContentCaptureNotImportant(this);
        }
        EventBus.getDefault().register(this);
    }

    @Override
    public void destroy() {
        // The WebView is torn down first, then the ad is released and the view leaves the bus.
        super.destroy();
        if (rewardedVideoAd != null) {
            rewardedVideoAd.destroy();
            rewardedVideoAd = null;
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * Both subscribers take FBRewardEvent, so every posted event reaches both of them. The fields
     * decide which one acts: amount 0 with show true only attempts display, while amount 50 with
     * show false only loads.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFBEventReady(FBRewardEvent event) {
        if (event.amount != 0) {
            initAd(event.currency, event.amount);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFBEventShow(FBRewardEvent event) {
        if (event.show) {
            // A missing ad, one not yet loaded, or one that has been invalidated all report
            // "failed" to the page instead of showing.
            if (rewardedVideoAd != null && rewardedVideoAd.isAdLoaded()) {
                if (rewardedVideoAd.isAdInvalidated()) {
                    FB_rewardedVideoStateChanged("failed");
                } else {
                    rewardedVideoAd.show();
                }
            } else {
                FB_rewardedVideoStateChanged("failed");
            }
        }
    }

    /**
     * The result of the load arrives later through onAdLoaded ("ready") or onError ("failed"), not
     * from this method.
     */
    private void initAd(String currency, int amount) {
        if (rewardedVideoAd != null) {
            rewardedVideoAd.destroy();
        }
        rewardedVideoAd = new RewardedVideoAd(getContext(), "YOUR_FB_PLACEMENT_ID");
        // The reward string is the currency text followed by the amount, so currency "coin" with
        // amount 50 gives "coin50", paired with the current user id.
        rewardedVideoAd.loadAd(rewardedVideoAd.buildLoadAdConfig().withRewardData(new RewardData(GlobalUserState.getGlobalState().getUserId(), currency + amount)).withAdListener(new S2SRewardedVideoAdListener() {
            @Override
            public void onRewardedVideoCompleted() {
                PLog.logInfo(TAG + "Ads", "onRewardedVideoCompleted: ");
                FB_rewardedVideoWatchFinished();
            }

            @Override
            public void onRewardServerFailed() {
                PLog.logInfo(TAG + "Ads", "onRewardServerFailed: ");
                FB_rewardedVideoAdServerRewardDidFail();
            }

            @Override
            public void onRewardServerSuccess() {
                PLog.logInfo(TAG + "Ads", "onRewardServerSuccess: ");
                FB_rewardedVideoAdServerRewardDidSucceed();
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                PLog.logInfo(TAG + "Ads", "onLoggingImpression: ");
            }

            @Override
            public void onRewardedVideoClosed() {
                PLog.logInfo(TAG + "Ads", "onRewardedVideoClosed: ");
                FB_rewardedVideoDidClose();
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // The error code and message go only to the log; the page just receives "failed".
                PLog.logInfo(TAG + "Ads", "onError: " + adError.getErrorCode() + "," + adError.getErrorMessage());
                FB_rewardedVideoStateChanged("failed");
            }

            @Override
            public void onAdLoaded(Ad ad) {
                PLog.logInfo(TAG + "Ads", "onAdLoaded: ");
                FB_rewardedVideoStateChanged("ready");
            }

            @Override
            public void onAdClicked(Ad ad) {
                PLog.logInfo(TAG + "Ads", "onAdClicked: ");
                FB_rewardedVideoUserClicked();
            }
        }).build());
    }

    private void FB_rewardedVideoWatchFinished() {
        String command = "javascript:FB_rewardedVideoWatchFinished()";
        // The callback is null, so any value the page function returns is discarded.
        evaluateJavascript(command, null);
    }

    private void FB_rewardedVideoUserClicked() {
        String command = "javascript:FB_rewardedVideoUserClicked()";
        evaluateJavascript(command, null);
    }

    private void FB_rewardedVideoStateChanged(String state) {
        // Places the state between the quoted parts, so "ready" yields a call to
        // FB_rewardedVideoStateChanged('ready').
        TextBuildUtils.evaluateScript("javascript:FB_rewardedVideoStateChanged('", state, "')", this, null);
    }

    private void FB_rewardedVideoDidClose() {
        String command = "javascript:FB_rewardedVideoDidClose()";
        evaluateJavascript(command, null);
    }

    private void FB_rewardedVideoWillClose() {
        String command = "javascript:FB_rewardedVideoWillClose()";
        evaluateJavascript(command, null);
    }

    private void FB_rewardedVideoAdServerRewardDidSucceed() {
        String command = "javascript:FB_rewardedVideoAdServerRewardDidSucceed()";
        evaluateJavascript(command, null);
    }

    private void FB_rewardedVideoAdServerRewardDidFail() {
        String command = "javascript:FB_rewardedVideoAdServerRewardDidFail()";
        evaluateJavascript(command, null);
    }

    public void setObserver(WereWolfWebViewObserver observer) {
        mObserver = observer;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN and ACTION_UP consult the observer; every other action keeps this false
        // and reaches super.
        boolean doSuper = false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (mObserver != null) {
                    doSuper = mObserver.onActionDown();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mObserver != null) {
                    doSuper = mObserver.onActionUp();
                }
                break;
        }
        if (doSuper) {
            // The observer asked to consume the event, so the WebView's scrolling and zoom
            // handling is skipped for it.
            return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Each static notifier forwards to the private page call of the same meaning on the given
     * view; a null view throws NullPointerException.
     */
    public static void notifyRewardedVideoUserClicked(WereWolfWebView view) {
        view.FB_rewardedVideoUserClicked();
    }

    public static void notifyRewardedVideoStateChanged(WereWolfWebView view, String state) {
        view.FB_rewardedVideoStateChanged(state);
    }

    public static void notifyRewardedVideoWatchFinished(WereWolfWebView view) {
        view.FB_rewardedVideoWatchFinished();
    }

    public static void notifyRewardedVideoClosed(WereWolfWebView view) {
        view.FB_rewardedVideoDidClose();
    }

    public static void notifyRewardServerSucceeded(WereWolfWebView view) {
        view.FB_rewardedVideoAdServerRewardDidSucceed();
    }

    public static void notifyRewardServerFailed(WereWolfWebView view) {
        view.FB_rewardedVideoAdServerRewardDidFail();
    }

    public static String getLogTag(WereWolfWebView view) {
        return view.TAG;
    }
}
