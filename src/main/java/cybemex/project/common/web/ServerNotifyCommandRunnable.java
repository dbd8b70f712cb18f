/*
 * Carries one command for a ServerNotifyWebViewActivity and carries it out when run, with kind
 * picking the branch. Kind 0 forwards a target to the React side and closes, 1 routes a JSON
 * command string by marker, and 2 starts an in-app purchase. Kinds 3 and 4 show a box award
 * dialog, built from a fortune result or from an award list. Any other kind opens a user's
 * profile. The router tests markers in a fixed order, the first match wins, and unmatched or
 * non-returning commands end at UnifiedBridge.EmitReceive.
 */
package cybemex.project.common.web;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.android.billingclient.api.ProductDetails;
import com.garteria.PLog;
import com.garteria.transport.TransportHelper;

import java.util.ArrayList;
import java.util.List;

import cybemex.project.common.activity.PersonalInfoActivity;
import cybemex.project.common.dialog.BoxAwardDialog;
import cybemex.project.common.model.AwardInfo;
import cybemex.project.common.model.FortuneResult;
import cybemex.project.common.pay.PayActivity;
import cybemex.project.common.tool.GsonParser;
import cybemex.project.common.union.UnifiedBridge;
import cybemex.project.common.utils.AppGotoManager;
import cybemex.project.common.utils.KtUtils;
import cybemex.project.common.utils.Utils;
import cybemex.project.common.web.model.JsCommendAppGoTo;
import cybemex.project.common.web.model.JsCommendAvatar;

import unnamed.CommonHelper;
import unnamed.ListenerDispatcher;
import unnamed.LogStringUtils;

public final class ServerNotifyCommandRunnable
    implements Runnable {
    /**
     * Only 0 to 4 have their own branch. Any other value, negative ones included, opens a profile.
     */
    public final int kind;
    public final ServerNotifyWebViewActivity host;
    /**
     * Payload whose meaning depends on kind: a go-to target for 0, a JSON command for 1, the
     * string given to the product lookup and purchase screen for 2, fortune result JSON for 3, a
     * JSON array of awards for 4, and a user id otherwise. Kind 1 calls contains on it, so it must
     * not be null there.
     */
    public final String json;

    public ServerNotifyCommandRunnable(ServerNotifyWebViewActivity host, String json, int kind) {
        this.kind = kind;
        this.host = host;
        this.json = json;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                {
                    ServerNotifyWebViewActivity host = this.host;
                    String json = this.json;
                    // An empty target does nothing and leaves the view open. Otherwise the target
                    // goes to the React side and the view closes.
                    if (!TextUtils.isEmpty(json)) {
                        AppGotoManager.Companion.sendAppGotoToReact(json);
                        host.finish();
                    }
                    return;
                }
            case 1:
                {
                    ServerNotifyWebViewActivity host = this.host;
                    String json = this.json;
                    PLog.logInfo("ServerNotifyWebViewActivity", "sendJSCommend json =" + json);
                    // Markers are tested in this order and the first one found wins.
                    // openShareModal, ACTION_APP_GO_TO, ACTION_CLOSE_VIEW, ACTION_H5_IS_IN_APP and
                    // unmatched strings all reach EmitReceive. doCapture, GET_AVATAR_BOX_MODIFIED
                    // and ACTION_OPEN_SYSTEM_WEB return before it.
                    if (json.contains("openShareModal")) {
                        TransportHelper.putTransportable("web_view", host.webView);
                    } else if (json.contains("ACTION_APP_GO_TO")) {
                        // A null parse result, missing params or an empty url skips the jump, but
                        // the command is still emitted below.
                        JsCommendAppGoTo appGoTo = GsonParser.getGson().fromJson(json, JsCommendAppGoTo.class);
                        if (appGoTo != null) {
                            JsCommendAppGoTo.Param params = appGoTo.params;
                            if (params != null && !TextUtils.isEmpty(params.url)) {
                                AppGotoManager.Companion.sendAppGotoToReact(appGoTo.params.url);
                                host.finish();
                            }
                        }
                    } else {
                        if (json.contains("doCapture")) {
                            ServerNotifyWebViewActivity activity = host;
                            // Capture commands go whole to Utils.h5ShareSave with the web view and
                            // the activity, then return without being emitted.
                            Utils.h5ShareSave(activity.webView, activity, json);
                            return;
                        }
                        if (json.contains("ACTION_CLOSE_VIEW")) {
                            host.finish();
                        } else if (json.contains("ACTION_H5_IS_IN_APP")) {
                            WebView webView = host.webView;
                            if (webView != null) {
                                // Answers the page by calling its window.H5_IS_IN_APP function. No
                                // result is read, because the callback is null. Nothing is called
                                // when there is no web view.
                                webView.evaluateJavascript("javascript:window.H5_IS_IN_APP()", null);
                            }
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
                                                "ServerNotifyWebViewActivity");
                                        ServerNotifyWebViewActivity activity = host;
                                        // Lazily create the sender once per activity
                                        if (activity.decorGpuSender == null) {
                                            // The second null check, made while holding the lock
                                            // on the activity, keeps any sender created in the
                                            // meantime instead of replacing it.
                                            synchronized (activity) {
                                                if (activity.decorGpuSender == null) {
                                                    activity.decorGpuSender = new WebDecorGpuSender(activity, new ListenerDispatcher(activity, 26));
                                                }
                                            }
                                        }
                                        // Returns after starting, so avatar commands never reach
                                        // the bridge. A missing avatar, params or options returns
                                        // as well.
                                        activity.decorGpuSender.startProcessing(avatar.params);
                                        return;
                                    }
                                }
                                return;
                            }
                            if (json.contains("ACTION_OPEN_SYSTEM_WEB")) {
                                JsCommendAppGoTo appGoTo = GsonParser.getGson().fromJson(json, JsCommendAppGoTo.class);
                                if (appGoTo != null) {
                                    JsCommendAppGoTo.Param params = appGoTo.params;
                                    if (params != null && !TextUtils.isEmpty(params.url)) {
                                        Uri uri = Uri.parse(appGoTo.params.url);
                                        String scheme = uri.getScheme();
                                        // Only http and https urls, compared case-insensitively,
                                        // open as a browsable VIEW intent. Other schemes, and a
                                        // null scheme, are dropped. If no app can handle the
                                        // intent, ActivityNotFoundException is printed and
                                        // ignored.
                                        if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
                                            Intent intent = new Intent("android.intent.action.VIEW");
                                            intent.addCategory(Intent.CATEGORY_BROWSABLE);
                                            intent.setData(uri);
                                            try {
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
                        }
                    }
                    UnifiedBridge.EmitReceive(json);
                    return;
                }
            case 2:
                {
                    ServerNotifyWebViewActivity host = this.host;
                    String json = this.json;
                    CommonHelper.logConcat("buy: ", json, "ServerNotifyWebViewActivity");
                    KtUtils utils = KtUtils.INSTANCE;
                    ProductDetails details = utils.findProductDetails(json);
                    // If the product lookup finds no ProductDetails, the currency code, price and
                    // name are passed as empty strings, and the purchase screen still starts.
                    PayActivity.startInAppPay(host, json, details == null ? "" : utils.getPriceCurrencyCode(details),
                            details == null ? "" : utils.getPrice(details), details != null ? details.getName() : "");
                    return;
                }
            case 3:
                {
                    ServerNotifyWebViewActivity host = this.host;
                    String json = this.json;
                    PLog.logInfo("ServerNotifyWebViewActivity", "fortuneResult:" + json);
                    // Gson turns the string into a FortuneResult. A new dialog is built from it
                    // with false and is shown right away.
                    FortuneResult result = GsonParser.getGson().fromJson(json, FortuneResult.class);
                    new BoxAwardDialog(host, false, result).showBoxAwardDialog();
                    return;
                }
            case 4:
                {
                    ServerNotifyWebViewActivity host = this.host;
                    String json = this.json;
                    PLog.logInfo("ServerNotifyWebViewActivity", "data:" + json);
                    // fastjson parses the string as an array of AwardInfo, and the list is cast to
                    // ArrayList for the dialog constructor. The dialog is shown only while the
                    // activity is not finishing, so a result that arrives on a closing screen is
                    // dropped.
                    List list = JSON.parseArray(json, AwardInfo.class);
                    BoxAwardDialog dialog = new BoxAwardDialog(host, false, (ArrayList) list);
                    if (!host.isFinishing()) {
                        dialog.showBoxAwardDialog();
                    }
                    return;
                }
            default:
                {
                    ServerNotifyWebViewActivity host = this.host;
                    String json = this.json;
                    // Here the string is a user id. The profile opens with the flag true unless
                    // logAndTestEmpty, which also logs the id, returns true.
                    if (!LogStringUtils.logAndTestEmpty("userId", json, "ServerNotifyWebViewActivity", json)) {
                        PersonalInfoActivity.Launch(host, json, true);
                    }
                    return;
                }
        }
    }
}
