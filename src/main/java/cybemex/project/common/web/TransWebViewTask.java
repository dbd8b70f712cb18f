/*
 * Carries out one bridge action for the TransWebViewActivity reached through a
 * TransWebViewJsBridge, selected by $id and applied to the string captured at construction: 0
 * award list, 1 keyword-routed command, 2 profile, 3 fortune dialog, 4 goto, and any other id a
 * purchase. Every action goes through target.activity, read at run time, for its context, web view
 * and finish(). Command routing checks keywords in a fixed order, and the first match wins.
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

import unnamed.CommonHelper;
import unnamed.LogStringUtils;

public final class TransWebViewTask implements Runnable {
    /** Selects which bridge action {@link #run()} performs. */
    public final int $id;
    /**
     * Bridge whose activity field supplies the context, web view and finish() for every action.
     */
    public final TransWebViewJsBridge target;
    /**
     * Payload for the action; id 1 calls contains on it without a null check, so it must be
     * non-null there.
     */
    public final String data;

    public TransWebViewTask(TransWebViewJsBridge bridge, String str, int id) {
        this.$id = id;
        this.target = bridge;
        this.data = str;
    }

    @Override
    public final void run() {
        switch (this.$id) {
            case 0: {
                String data = this.data;
                PLog.logInfo("TransWebViewActivity", "data:" + data);
                List list = JSON.parseArray(data, AwardInfo.class);
                TransWebViewJsBridge target = this.target;
                BoxAwardDialog dialog = new BoxAwardDialog(target.activity, false, (ArrayList) list);
                // The award dialog is created regardless but shown only while the activity is not
                // finishing.
                if (!target.activity.isFinishing()) {
                    dialog.showBoxAwardDialog();
                }
                return;
            }
            case 1: {
                String data = this.data;
                PLog.logInfo("TransWebViewActivity", "sendJSCommend json =" + data);
                // Keywords are tested as openShareModal, ACTION_APP_GO_TO, doCapture,
                // ACTION_CLOSE_VIEW, GO_TO_BACK, ACTION_OPEN_SYSTEM_WEB. doCapture, GO_TO_BACK and
                // ACTION_OPEN_SYSTEM_WEB return; the other matches, and unmatched text, are
                // forwarded to EmitReceive. Example: text holding both GO_TO_BACK and
                // ACTION_CLOSE_VIEW just finishes and is forwarded.
                boolean contains = data.contains("openShareModal");
                TransWebViewJsBridge target = this.target;
                if (contains) {
                    TransportHelper.putTransportable("web_view", target.activity.webView);
                } else if (data.contains("ACTION_APP_GO_TO")) {
                    JsCommendAppGoTo to = GsonParser.getGson().fromJson(data, JsCommendAppGoTo.class);
                    if (to != null) {
                        JsCommendAppGoTo.Param params = to.params;
                        if (params != null && !TextUtils.isEmpty(params.url)) {
                            AppGotoManager.Companion.sendAppGotoToReact(to.params.url);
                            // Finishing happens only with a non-empty params.url; the command is
                            // forwarded either way.
                            target.activity.finish();
                        }
                    }
                } else {
                    if (data.contains("doCapture")) {
                        TransWebViewActivity activity = target.activity;
                        Utils.h5ShareSave(activity.webView, activity, data);
                        return;
                    }
                    if (data.contains("ACTION_CLOSE_VIEW")) {
                        target.activity.finish();
                    } else {
                        // Back uses the web view's history first: with a null web view or no
                        // history, the activity finishes; otherwise the web view goes back one
                        // page and the activity stays open. This branch is never forwarded.
                        if (data.contains("GO_TO_BACK")) {
                            TransWebViewActivity activity = target.activity;
                            WebView webView = activity.webView;
                            if (webView == null) {
                                activity.finish();
                                return;
                            }
                            if (webView.canGoBack()) {
                                activity.webView.goBack();
                                return;
                            }
                            activity.finish();
                            return;
                        }
                        if (data.contains("ACTION_OPEN_SYSTEM_WEB")) {
                            JsCommendAppGoTo to = GsonParser.getGson().fromJson(data, JsCommendAppGoTo.class);
                            if (to != null) {
                                JsCommendAppGoTo.Param params = to.params;
                                if (params != null && !TextUtils.isEmpty(params.url)) {
                                    Intent intent = new Intent(Intent.ACTION_VIEW);
                                    intent.setData(Uri.parse(to.params.url));
                                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                                    // Only browsable-capable activities qualify; if none matches,
                                    // the url is logged and not opened. A command without a url is
                                    // dropped.
                                    try {
                                        target.activity.startActivity(intent);
                                    } catch (ActivityNotFoundException e) {
                                        PLog.logInfo("TransWebViewActivity", "no activity for url:" + to.params.url);
                                    }
                                    return;
                                }
                            }
                            return;
                        }
                    }
                }
                UnifiedBridge.EmitReceive(data);
                return;
            }
            case 2: {
                String data = this.data;
                if (!LogStringUtils.logAndTestEmpty("userId", data, "TransWebViewActivity", data)) {
                    // The profile opens only when logAndTestEmpty returns false for data.
                    PersonalInfoActivity.Launch(this.target.activity, data, true);
                }
                return;
            }
            case 3: {
                String data = this.data;
                PLog.logInfo("TransWebViewActivity", "fortuneResult:" + data);
                FortuneResult result = GsonParser.getGson().fromJson(data, FortuneResult.class);
                // The fortune dialog is shown without a finishing check, unlike the award list.
                new BoxAwardDialog(this.target.activity, false, result).showBoxAwardDialog();
                return;
            }
            case 4: {
                TransWebViewJsBridge target = this.target;
                String data = this.data;
                // Empty or null input is ignored; otherwise React gets the goto before the
                // activity finishes.
                if (!TextUtils.isEmpty(data)) {
                    AppGotoManager.Companion.sendAppGotoToReact(data);
                    target.activity.finish();
                }
                return;
            }
            default: {
                String data = this.data;
                CommonHelper.logInfoConcatenated("buy: ", data, "TransWebViewActivity");
                KtUtils utils = KtUtils.INSTANCE;
                // Absent product details turn currency, price and name into empty strings; the
                // product id is still passed.
                ProductDetails details = utils.findProductDetails(data);
                PayActivity.startInAppPay(this.target.activity, data, details == null ? "" : utils.getPriceCurrencyCode(details),
                        details == null ? "" : utils.getPrice(details), details != null ? details.getName() : "");
                return;
            }
        }
    }
}
