/*
 * Carries out one action for ServerNotifyWebViewSingleInstanceActivity, selected by $id and
 * applied to the string captured at construction. The fixed actions do one of four things: send a
 * goto to React and close the activity, start an in-app purchase, show an award dialog from a
 * single result or a list, or open a profile. Every other id routes the string by testing keywords
 * in a fixed order. The activity's webView, gpuSender and finishing state are read when run()
 * executes.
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

/**
 * Runs one web bridge action against the activity reached through target, using the string
 * captured at construction. Ids 0 to 4 are fixed actions; any other id treats data as a JS
 * command.
 */
public final class ServerNotifyWebViewTask implements Runnable {
    /** Selects which bridge action {@link #run()} performs. */
    public final int $id;
    /**
     * Activity the action works on; its webView and gpuSender fields are read when run() executes,
     * not when the task is built.
     */
    public final ServerNotifyWebViewSingleInstanceActivity target;
    /**
     * Payload whose meaning depends on $id: a url, product id, user id or JSON text. The default
     * branch calls contains on it without a null check, so it must be non-null there.
     */
    public final String data;

    public ServerNotifyWebViewTask(ServerNotifyWebViewSingleInstanceActivity target, String data, int id) {
        this.$id = id;
        this.target = target;
        this.data = data;
    }

    @Override
    public final void run() {
        switch (this.$id) {
            case 0: {
                ServerNotifyWebViewSingleInstanceActivity target = this.target;
                String data = this.data;
                // Empty or null input does nothing and leaves the activity open; otherwise the
                // goto is handed to React before the activity finishes.
                if (!TextUtils.isEmpty(data)) {
                    AppGotoManager.Companion.sendAppGotoToReact(data);
                    target.finish();
                }
                return;
            }
            case 1: {
                ServerNotifyWebViewSingleInstanceActivity target = this.target;
                String data = this.data;
                CommonHelper.logInfoConcatenated("buy: ", data, "ServerNotifyWebViewActivity");
                KtUtils utils = KtUtils.INSTANCE;
                // Product details may be absent; then currency, price and name all reach
                // PayActivity as empty strings, while the product id in data is still passed.
                ProductDetails details = utils.findProductDetails(data);
                PayActivity.startInAppPay(target, data, details == null ? "" : utils.getPriceCurrencyCode(details),
                        details == null ? "" : utils.getPrice(details), details != null ? details.getName() : "");
                return;
            }
            case 2: {
                ServerNotifyWebViewSingleInstanceActivity target = this.target;
                String data = this.data;
                PLog.logInfo("ServerNotifyWebViewActivity", "fortuneResult:" + data);
                // Gson maps the JSON object onto FortuneResult, and the dialog is shown without
                // checking whether the activity is finishing.
                FortuneResult result = GsonParser.getGson().fromJson(data, FortuneResult.class);
                new BoxAwardDialog(target, false, result).showBoxAwardDialog();
                return;
            }
            case 3: {
                ServerNotifyWebViewSingleInstanceActivity target = this.target;
                String data = this.data;
                PLog.logInfo("ServerNotifyWebViewActivity", "data:" + data);
                // fastjson parses a JSON array of AwardInfo; the dialog is built either way but
                // shown only while the activity is not finishing.
                List list = JSON.parseArray(data, AwardInfo.class);
                BoxAwardDialog dialog = new BoxAwardDialog(target, false, (ArrayList) list);
                if (!target.isFinishing()) {
                    dialog.showBoxAwardDialog();
                }
                return;
            }
            case 4: {
                ServerNotifyWebViewSingleInstanceActivity target = this.target;
                String data = this.data;
                // The profile opens only when logAndTestEmpty returns false for the user id in
                // data.
                if (!LogStringUtils.logAndTestEmpty("userId", data, "ServerNotifyWebViewActivity", data)) {
                    PersonalInfoActivity.Launch(target, data, true);
                }
                return;
            }
            default: {
                ServerNotifyWebViewSingleInstanceActivity target = this.target;
                String data = this.data;
                PLog.logInfo("ServerNotifyWebViewActivity", "sendJSCommend json =" + data);
                // Keywords are tested in this order and the first match wins, so a string
                // containing both doCapture and ACTION_CLOSE_VIEW only captures. openShareModal
                // just stores the web view under the key web_view and still falls through to
                // EmitReceive.
                if (data.contains("openShareModal")) {
                    TransportHelper.putTransportable("web_view", target.webView);
                } else if (data.contains("ACTION_APP_GO_TO")) {
                    JsCommendAppGoTo to = GsonParser.getGson().fromJson(data, JsCommendAppGoTo.class);
                    if (to != null) {
                        JsCommendAppGoTo.Param params = to.params;
                        if (params != null && !TextUtils.isEmpty(params.url)) {
                            AppGotoManager.Companion.sendAppGotoToReact(to.params.url);
                            target.finish();
                        }
                    }
                } else {
                    // Capture hands the web view, the activity and the raw command to h5ShareSave,
                    // then returns without forwarding to UnifiedBridge.
                    if (data.contains("doCapture")) {
                        ServerNotifyWebViewSingleInstanceActivity activity = target;
                        Utils.h5ShareSave(activity.webView, activity, data);
                        return;
                    }
                    // Finishing does not end this method; the command is still forwarded to
                    // EmitReceive afterwards.
                    if (data.contains("ACTION_CLOSE_VIEW")) {
                        target.finish();
                    } else if (data.contains("ACTION_H5_IS_IN_APP")) {
                        WebView webView = target.webView;
                        if (webView != null) {
                            // Calls the page's H5_IS_IN_APP function with no result callback, so
                            // its return value is dropped; skipped when the web view is null.
                            webView.evaluateJavascript("javascript:window.H5_IS_IN_APP()", null);
                        }
                    } else {
                        // This branch always returns, so avatar commands are never forwarded to
                        // UnifiedBridge, even when parsing yields no params or options.
                        if (data.contains("GET_AVATAR_BOX_MODIFIED")) {
                            JsCommendAvatar avatar = GsonParser.getGson().fromJson(data, JsCommendAvatar.class);
                            if (avatar != null) {
                                JsCommendAvatar.Param params = avatar.params;
                                if (params != null && params.options != null) {
                                    // childType is forced to 0 on the parsed params before they
                                    // reach the sender.
                                    params.childType = 0;
                                    LogStringUtils.logAppended(new StringBuilder("GET_AVATAR_BOX_MODIFIED:"), avatar.params.queryID,
                                            "ServerNotifyWebViewActivity");
                                    ServerNotifyWebViewSingleInstanceActivity activity = target;
                                    // Create the sender once per activity.
                                    if (activity.gpuSender == null) {
                                        // The outer test skips the lock once the sender exists;
                                        // the inner test, under the activity's monitor, stops two
                                        // threads that both saw null from each creating a sender.
                                        synchronized (activity) {
                                            if (activity.gpuSender == null) {
                                                activity.gpuSender = new WebDecorGpuSender(activity, new ListenerDispatcher(activity, 27));
                                            }
                                        }
                                    }
                                    // Every avatar command reuses the single sender held by the
                                    // activity.
                                    activity.gpuSender.startProcessing(avatar.params);
                                    return;
                                }
                            }
                            return;
                        }
                        // Like the avatar branch, this one returns whether or not a url was found,
                        // so these commands are never forwarded either.
                        if (data.contains("ACTION_OPEN_SYSTEM_WEB")) {
                            JsCommendAppGoTo to = GsonParser.getGson().fromJson(data, JsCommendAppGoTo.class);
                            if (to != null) {
                                JsCommendAppGoTo.Param params = to.params;
                                if (params != null && !TextUtils.isEmpty(params.url)) {
                                    Intent intent = new Intent(Intent.ACTION_VIEW);
                                    intent.setData(Uri.parse(to.params.url));
                                    // Only activities that accept browsable intents can receive
                                    // this; if none matches, the url is logged and not opened.
                                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                                    try {
                                        target.startActivity(intent);
                                    } catch (ActivityNotFoundException e) {
                                        PLog.logInfo("ServerNotifyWebViewActivity", "no activity for url:" + to.params.url);
                                    }
                                    return;
                                }
                            }
                            return;
                        }
                    }
                }
                // Reached by text that matched no keyword, and by the openShareModal,
                // ACTION_APP_GO_TO, ACTION_CLOSE_VIEW and ACTION_H5_IS_IN_APP branches.
                UnifiedBridge.EmitReceive(data);
                return;
            }
        }
    }
}
