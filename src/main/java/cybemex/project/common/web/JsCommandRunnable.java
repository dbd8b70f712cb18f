/*
 * Carries one command for a FullWebViewActivity and carries it out when run, with kind picking the
 * branch: 0 routes a JSON command string by the first marker it contains, 1 sets the status bar
 * colour, 2 starts an in-app purchase, 3 forwards a target to the React side and closes, and any
 * other kind opens a user's profile. The JSON router reads and changes the host's fields, such as
 * webView, coupleInfo and the loading views. For most markers, and for strings with no known
 * marker, it ends by handing the same string to UnifiedBridge.EmitReceive.
 */
package cybemex.project.common.web;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.android.billingclient.api.ProductDetails;
import com.garteria.PLog;
import com.garteria.RxToolKit;
import com.garteria.transport.TransportHelper;
import com.garteria.view.ScreenUtils;

import cybemex.project.UserMonitor;
import cybemex.project.common.activity.PersonalInfoActivity;
import cybemex.project.common.event.ActivityEvent;
import cybemex.project.common.manager.ApiManager;
import cybemex.project.common.model.JSActionBackColor;
import cybemex.project.common.model.couple.CoupleInfoResult;
import cybemex.project.common.pay.PayActivity;
import cybemex.project.common.service.CoupleServiceHelper;
import cybemex.project.common.service.ICoupleService;
import cybemex.project.common.tool.GsonParser;
import cybemex.project.common.tool.GsonTurnToolKit;
import cybemex.project.common.union.UnifiedBridge;
import cybemex.project.common.union.UnifiedBridgeHelper;
import cybemex.project.common.utils.AppGotoManager;
import cybemex.project.common.utils.KtUtils;
import cybemex.project.common.utils.Utils;
import cybemex.project.common.web.model.JsCommendAppGoTo;
import cybemex.project.common.web.model.JsCommendAvatar;
import cybemex.thirdparty.leancloud.chatkit.event.FinishConversationEvent;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import unnamed.CommonHelper;
import unnamed.FullWebViewCallback;
import unnamed.LogStringUtils;

public final class JsCommandRunnable
    implements Runnable {
    /**
     * Selects the branch in run. Only 0 to 3 have their own branch, so any other value, negative
     * ones included, opens a profile.
     */
    public final int kind;
    /**
     * Activity that every branch acts on. Its fields are read when run executes, not at
     * construction, so the runnable sees the activity's state at that moment.
     */
    public final FullWebViewActivity host;
    /**
     * Payload whose meaning depends on kind: a JSON command for 0, a colour string for 1, the
     * string given to the product lookup and purchase screen for 2, a go-to target for 3, and a
     * user id otherwise. Kind 0 calls contains on it, so it must not be null there.
     */
    public final String json;

    public JsCommandRunnable(FullWebViewActivity host, String json, int kind) {
        this.kind = kind;
        this.host = host;
        this.json = json;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                {
                    FullWebViewActivity host = this.host;
                    String json = this.json;
                    PLog.logWarning("FullWebViewActivity", "sendJSCommend json =" + json);
                    // Markers are tested in this order and the first one found wins, so a string
                    // holding both openShareModal and ACTION_CLOSE_VIEW is treated only as a
                    // share, and the view stays open. Branches that do not return fall through to
                    // EmitReceive at the end, so the bridge still receives those commands.
                    if (json.contains("openShareModal")) {
                        // Only stores the web view under the key web_view. The command is then
                        // emitted to the bridge like an unmatched one.
                        TransportHelper.putTransportable("web_view", host.webView);
                    } else if (json.contains("ACTION_APP_GO_TO")) {
                        // Gson parses the string into the go-to model. A null result, missing
                        // params or an empty url skips the jump, but the command is still emitted
                        // below.
                        JsCommendAppGoTo appGoTo = GsonParser.getGson().fromJson(json, JsCommendAppGoTo.class);
                        if (appGoTo != null) {
                            JsCommendAppGoTo.Param params = appGoTo.params;
                            if (params != null && !TextUtils.isEmpty(params.url)) {
                                AppGotoManager.Companion.sendAppGotoToReact(appGoTo.params.url);
                                // Closes the view after the url has gone to the React side. This
                                // branch does not return, so the command is still emitted
                                // afterwards.
                                host.finish();
                            }
                        }
                    } else {
                        // Capture commands are passed whole to Utils.h5ShareSave with the web view
                        // and the activity. The branch then returns early, so these commands never
                        // reach the bridge.
                        if (json.contains("doCapture")) {
                            FullWebViewActivity activity = host;
                            Utils.h5ShareSave(activity.webView, activity, json);
                            return;
                        }
                        if (json.contains("ACTION_CLOSE_VIEW")) {
                            host.finish();
                        } else if (json.contains("ACTION_CHANGE_BACK_BUTTON_COLOR")) {
                            // The outer try covers parsing the whole string. It also covers a
                            // missing params entry: opt then returns null, toString throws, and
                            // the outer catch prints the error. The inner try covers converting
                            // the params text into JSActionBackColor.
                            try {
                                JSONObject object = new JSONObject(json);
                                FullWebViewActivity activity = host;
                                String paramsJson = object.opt("params").toString();
                                try {
                                    JSActionBackColor color = GsonTurnToolKit.fromJsonOrFastjson(JSActionBackColor.class,
                                            paramsJson);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if (json.contains("CP_HOME_LOADING_END")) {
                            // Runs only while the loading background is still VISIBLE, so a
                            // repeated end message does nothing. The other loading views go GONE
                            // and the drawable stops.
                            if (host.cpBg.getVisibility() == View.VISIBLE) {
                                FullWebViewActivity activity = host;
                                // The house animation is started on the background before the next
                                // line sets that view GONE.
                                activity.cpBg.startAnimation(activity.houseAnim);
                                host.cpBg.setVisibility(View.GONE);
                                host.cpAnim.setVisibility(View.GONE);
                                host.cpText.setVisibility(View.GONE);
                                host.cpTextAnim.setVisibility(View.GONE);
                                host.cpLoadingDrawable.stop();
                                FullWebViewActivity backActivity = host;
                                // Both timeout tasks were posted on backActionView, so they are
                                // removed from that same view. Otherwise they could still run
                                // after loading has ended. The back view is hidden afterwards.
                                backActivity.backActionView.removeCallbacks(backActivity.backTimeoutTask);
                                FullWebViewActivity closeActivity = host;
                                closeActivity.backActionView.removeCallbacks(closeActivity.closeTimeoutTask);
                                host.backActionView.setVisibility(View.GONE);
                            }
                        } else if (json.contains("CP_HOME_ACTION_CERTIFICATE")) {
                            // This branch and the five CP_HOME_ACTION branches after it share one
                            // pattern. When no coupleInfo is cached, they request it through
                            // ApiManager, passing a CoupleResultCallback with an index for the
                            // action: certificate 0, task 1, rank 2, records 3, msg 4, relieve 5.
                            // When coupleInfo is cached, they call the couple service directly. If
                            // getCoupleService returns null, nothing opens.
                            FullWebViewActivity activity = host;
                            CoupleInfoResult coupleInfo = activity.coupleInfo;
                            if (coupleInfo == null) {
                                String coupleExtra = activity.coupleExtra;
                                boolean notVisitMode = activity.isNotVisitMode();
                                // The request takes the activity's coupleExtra and its visit-mode
                                // flag as they are at this moment.
                                ApiManager.getCoupleInfo(new CoupleResultCallback(new FullWebViewActivity.JsBridge(host), 0), coupleExtra, notVisitMode);
                            } else {
                                ICoupleService service = CoupleServiceHelper.getCoupleService();
                                if (service != null) {
                                    service.showCoupleDialogInActivity(activity, coupleInfo);
                                }
                            }
                        } else if (json.contains("CP_HOME_ACTION_TASK")) {
                            FullWebViewActivity activity = host;
                            if (activity.coupleInfo == null) {
                                String coupleExtra = activity.coupleExtra;
                                boolean notVisitMode = activity.isNotVisitMode();
                                ApiManager.getCoupleInfo(new CoupleResultCallback(new FullWebViewActivity.JsBridge(host), 1), coupleExtra, notVisitMode);
                            } else {
                                // The task action uses the web view's context and passes only
                                // coupleExtra to the chat, not the cached coupleInfo.
                                Context context = activity.webView.getContext();
                                String coupleExtra = host.coupleExtra;
                                ICoupleService service = CoupleServiceHelper.getCoupleService();
                                if (service != null) {
                                    service.openCoupleChat(context, coupleExtra);
                                }
                            }
                        } else if (json.contains("CP_HOME_ACTION_RANK")) {
                            FullWebViewActivity activity = host;
                            if (activity.coupleInfo == null) {
                                String coupleExtra = activity.coupleExtra;
                                boolean notVisitMode = activity.isNotVisitMode();
                                ApiManager.getCoupleInfo(new CoupleResultCallback(new FullWebViewActivity.JsBridge(host), 2), coupleExtra, notVisitMode);
                            } else {
                                Context context = activity.webView.getContext();
                                FullWebViewActivity current = host;
                                String coupleExtra = current.coupleExtra;
                                boolean notVisitMode = current.isNotVisitMode();
                                ICoupleService service = CoupleServiceHelper.getCoupleService();
                                if (service != null) {
                                    // The rank action passes coupleExtra and the visit-mode flag,
                                    // but not the cached coupleInfo.
                                    service.openCoupleRequest(context, coupleExtra, notVisitMode);
                                }
                            }
                        } else if (json.contains("CP_HOME_ACTION_RECORDS")) {
                            FullWebViewActivity activity = host;
                            if (activity.coupleInfo == null) {
                                String coupleExtra = activity.coupleExtra;
                                boolean notVisitMode = activity.isNotVisitMode();
                                ApiManager.getCoupleInfo(new CoupleResultCallback(new FullWebViewActivity.JsBridge(host), 3), coupleExtra, notVisitMode);
                            } else {
                                Context context = activity.webView.getContext();
                                FullWebViewActivity current = host;
                                CoupleInfoResult coupleInfo = current.coupleInfo;
                                String coupleExtra = current.coupleExtra;
                                boolean notVisitMode = current.isNotVisitMode();
                                ICoupleService service = CoupleServiceHelper.getCoupleService();
                                if (service != null) {
                                    // The records action and the msg action pass the same
                                    // arguments. They differ only in the service method called:
                                    // openCoupleInfoWithTag here, openCoupleInfoForResult there.
                                    service.openCoupleInfoWithTag(context, coupleInfo, coupleExtra, notVisitMode);
                                }
                            }
                        } else if (json.contains("CP_HOME_ACTION_MSG")) {
                            FullWebViewActivity activity = host;
                            if (activity.coupleInfo == null) {
                                String coupleExtra = activity.coupleExtra;
                                boolean notVisitMode = activity.isNotVisitMode();
                                ApiManager.getCoupleInfo(new CoupleResultCallback(new FullWebViewActivity.JsBridge(host), 4), coupleExtra, notVisitMode);
                            } else {
                                Context context = activity.webView.getContext();
                                FullWebViewActivity current = host;
                                CoupleInfoResult coupleInfo = current.coupleInfo;
                                String coupleExtra = current.coupleExtra;
                                boolean notVisitMode = current.isNotVisitMode();
                                ICoupleService service = CoupleServiceHelper.getCoupleService();
                                if (service != null) {
                                    service.openCoupleInfoForResult(context, coupleInfo, coupleExtra, notVisitMode);
                                }
                            }
                        } else if (json.contains("CP_HOME_ACTION_RELIEVE")) {
                            FullWebViewActivity activity = host;
                            if (activity.coupleInfo == null) {
                                String coupleExtra = activity.coupleExtra;
                                boolean notVisitMode = activity.isNotVisitMode();
                                ApiManager.getCoupleInfo(new CoupleResultCallback(new FullWebViewActivity.JsBridge(host), 5), coupleExtra, notVisitMode);
                            } else {
                                Context context = activity.webView.getContext();
                                CoupleInfoResult coupleInfo = host.coupleInfo;
                                ICoupleService service = CoupleServiceHelper.getCoupleService();
                                if (service != null) {
                                    // The relieve action opens the couple home with only the
                                    // cached info.
                                    service.openCoupleHome(context, coupleInfo);
                                }
                            }
                        } else if (json.contains("CP_HOME_ACTION_CAMERA")) {
                            // Saves the current container height in height. The container is then
                            // capped at twice the screen width or the screen height, whichever is
                            // smaller. For example, on a 1080 by 2400 screen, min(2400, 2160)
                            // gives 2160.
                            ConstraintLayout.LayoutParams containerParams = (ConstraintLayout.LayoutParams) host.webViewContainer.getLayoutParams();
                            int height = containerParams.height;
                            containerParams.height = Math.min(ScreenUtils.screenHeight, ScreenUtils.screenWidth * 2);
                            host.webViewContainer.setLayoutParams(containerParams);
                            ConstraintLayout.LayoutParams webViewParams = (ConstraintLayout.LayoutParams) host.webView.getLayoutParams();
                            // The web view gets 15 dp margins on the left, top and right and 100
                            // dp at the bottom, each converted to pixels by ScreenUtils.dip2px.
                            webViewParams.setMargins(ScreenUtils.dip2px(15.0F), ScreenUtils.dip2px(15.0F), ScreenUtils.dip2px(15.0F),
                                    ScreenUtils.dip2px(100.0F));
                            View webView = host.webView;
                            if (webView != null) {
                                webView.setLayoutParams(webViewParams);
                            }
                            // The share top and bottom views are made visible around the resized
                            // page.
                            host.shareTopView.setVisibility(View.VISIBLE);
                            host.shareBottomView.setVisibility(View.VISIBLE);
                            // After 100 ms, LayoutUpdateTask receives a bridge on this host, the
                            // changed container params, the saved original height and the web view
                            // params. This command also falls through to EmitReceive.
                            host.webView.postDelayed(new LayoutUpdateTask(new FullWebViewActivity.JsBridge(host), containerParams, height, webViewParams), 100L);
                        } else {
                            if (json.contains("GET_AVATAR_BOX_MODIFIED")) {
                                JsCommendAvatar avatar = GsonParser.getGson().fromJson(json, JsCommendAvatar.class);
                                if (avatar != null) {
                                    JsCommendAvatar.Param params = avatar.params;
                                    if (params != null && params.options != null) {
                                        // childType is forced to 0 on the parsed params, and then
                                        // the query id is logged.
                                        params.childType = 0;
                                        LogStringUtils.appendAndLog(new StringBuilder("GET_AVATAR_BOX_MODIFIED:"), avatar.params.queryID,
                                                "FullWebViewActivity");
                                        FullWebViewActivity activity = host;
                                        // Lazily create the sender once per activity
                                        if (activity.decorGpuSender == null) {
                                            // The second null check, made while holding the lock
                                            // on the activity, keeps any sender another thread
                                            // created in the meantime instead of replacing it.
                                            synchronized (activity) {
                                                if (activity.decorGpuSender == null) {
                                                    activity.decorGpuSender = new WebDecorGpuSender(activity, new FullWebViewCallback(activity));
                                                }
                                            }
                                        }
                                        // Processing starts on the single shared sender. The
                                        // method returns here, so avatar commands are not emitted
                                        // to the bridge.
                                        activity.decorGpuSender.startProcessing(avatar.params);
                                        return;
                                    }
                                }
                                // A missing avatar, params or options also returns without
                                // emitting anything.
                                return;
                            }
                            if (json.contains("ACTION_OPEN_SYSTEM_WEB")) {
                                JsCommendAppGoTo appGoTo = GsonParser.getGson().fromJson(json, JsCommendAppGoTo.class);
                                if (appGoTo != null) {
                                    JsCommendAppGoTo.Param params = appGoTo.params;
                                    if (params != null && !TextUtils.isEmpty(params.url)) {
                                        // Only http and https urls are opened, with the scheme
                                        // compared case-insensitively, as a browsable VIEW intent.
                                        // Any other scheme is dropped, as is a url with no scheme,
                                        // for which getScheme returns null. In every case nothing
                                        // is emitted.
                                        Uri uri = Uri.parse(appGoTo.params.url);
                                        String scheme = uri.getScheme();
                                        if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
                                            Intent intent = new Intent("android.intent.action.VIEW");
                                            intent.addCategory(Intent.CATEGORY_BROWSABLE);
                                            intent.setData(uri);
                                            try {
                                                // If no app can handle the intent, startActivity
                                                // throws ActivityNotFoundException. The exception is
                                                // printed and otherwise ignored.
                                                host.startActivity(intent);
                                            } catch (ActivityNotFoundException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                        return;
                                    }
                                }
                                return;
                            }
                            if (json.contains("CP_AVATAR_MIX")) {
                                FullWebViewActivity activity = host;
                                // When isNotVisitMode is true, the command leaves this screen for
                                // a React page. The exception is when UserMonitor reports isFm
                                // true and isFmOrAudio false; then nothing happens. In visit mode,
                                // the command opens couple info with whatever coupleInfo is
                                // cached.
                                if (activity.isNotVisitMode()) {
                                    if (UserMonitor.isFm() && !UserMonitor.isFmOrAudio()) {
                                        return;
                                    }
                                    UnifiedBridgeHelper.LaunchAppGoToRn("https://app.example?action=openRNPage&pageName=AiCpAvatorHome");
                                    // The finish-conversation event is posted on both RxToolKit
                                    // and EventBus, so subscribers on either bus receive it. A
                                    // go-to-square event follows, and only then does the view
                                    // close.
                                    RxToolKit.post(new FinishConversationEvent());
                                    EventBus.getDefault().post(new FinishConversationEvent());
                                    EventBus.getDefault().post(new ActivityEvent.GotoSquareEvent());
                                    host.finish();
                                    return;
                                }
                                Context context = host.webView.getContext();
                                CoupleInfoResult coupleInfo = host.coupleInfo;
                                ICoupleService service = CoupleServiceHelper.getCoupleService();
                                if (service != null) {
                                    service.openCoupleInfo(context, coupleInfo);
                                }
                                return;
                            }
                        }
                    }
                    // Reached by every branch that did not return, and by any string with no known
                    // marker.
                    UnifiedBridge.EmitReceive(json);
                    return;
                }
            case 1:
                {
                    FullWebViewActivity host = this.host;
                    String json = this.json;
                    try {
                        // Here the string is a colour for Color.parseColor, such as #RRGGBB. A bad
                        // string throws IllegalArgumentException, which the outer catch prints.
                        // The status bar colour is then left unchanged, although the flag has
                        // already been added.
                        Window window = host.getWindow();
                        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS
                        window.addFlags(Integer.MIN_VALUE);
                        // setStatusBarColor only takes effect while the window draws the system
                        // bar backgrounds, so the flag is added first.
                        window.setStatusBarColor(Color.parseColor(json));
                    } catch (Exception e) {
                        try {
                            e.printStackTrace();
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }
                    return;
                }
            case 2:
                {
                    FullWebViewActivity host = this.host;
                    String json = this.json;
                    // The string is logged and then looked up as a product. If no ProductDetails
                    // is found, the currency code, price and name are all passed as empty strings,
                    // and the purchase screen still starts.
                    CommonHelper.logConcat("buy: ", json, "FullWebViewActivity");
                    KtUtils utils = KtUtils.INSTANCE;
                    ProductDetails details = utils.findProductDetails(json);
                    PayActivity.startInAppPay(host, json, details == null ? "" : utils.getPriceCurrencyCode(details),
                            details == null ? "" : utils.getPrice(details), details != null ? details.getName() : "");
                    return;
                }
            case 3:
                {
                    FullWebViewActivity host = this.host;
                    String json = this.json;
                    // An empty target does nothing and the view stays open. Otherwise the target
                    // goes to the React side and the view closes.
                    if (!TextUtils.isEmpty(json)) {
                        AppGotoManager.Companion.sendAppGotoToReact(json);
                        host.finish();
                    }
                    return;
                }
            default:
                {
                    FullWebViewActivity host = this.host;
                    String json = this.json;
                    // Here the string is a user id. The profile opens with the flag true unless
                    // logAndTestEmpty, which also logs the id, returns true.
                    if (!LogStringUtils.logAndTestEmpty("userId", json, "FullWebViewActivity", json)) {
                        PersonalInfoActivity.Launch(host, json, true);
                    }
                    return;
                }
        }
    }
}
