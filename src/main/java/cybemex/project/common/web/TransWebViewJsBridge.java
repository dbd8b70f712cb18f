/*
 * Exposes methods that JavaScript in the web view can call, and relays each one to the host
 * activity. Most calls wrap their arguments in a task object with an integer code and post it
 * through the activity's runOnUiThreadSafely, because @JavascriptInterface methods run on a
 * WebView background thread rather than the UI thread. Product queries parse a JSON array of ids
 * here and hand the list to the activity's billing manager, except on the huawei channel, which
 * uses a separate price lookup. Event reports go straight to ReportEventUtils without a thread
 * hop.
 */
package cybemex.project.common.web;

import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.garteria.PLog;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;

import cybemex.project.ProjectConfig;
import cybemex.project.common.utils.ReportEventUtils;
import cybemex.project.common.utils.Utils;

import unnamed.WebBridgeAction;
import unnamed.GeneralUtils;
import unnamed.BillingDetailsListener;
import unnamed.LogStringUtils;
import unnamed.CommonHelper;
import unnamed.JsCommandTask;
import unnamed.TextBuildUtils;

class TransWebViewJsBridge extends TransWebViewActivity.JsBridge {


    public TransWebViewJsBridge(TransWebViewActivity activity) {
        super(activity);
    }

    @JavascriptInterface
    public void buy(String param) {
        activity.runOnUiThreadSafely(new TransWebViewTask(this, param, 5));
    }

    @JavascriptInterface
    public void getPros(String param) {
        LogStringUtils.debugLogConcat("getPros: ", param, "TransWebViewActivity");
        String channel = ProjectConfig.channel;
        // TextUtils.equals accepts a null channel, so an unset channel falls through to the
        // billing manager path.
        if (TextUtils.equals(channel, "huawei")) {
            Utils.getHuaWeiCommodityPriceList(param, activity, new WebBridgeAction(activity, 1));
        } else {
            ArrayList<String> purChaseSet = new ArrayList<>();
            // A malformed or non-array param is only logged. Ids parsed before the failure stay in
            // the list, so the query below still runs. For example, "[\"a\",{}]" yields just
            // ["a"], and "oops" yields an empty list.
            try {
                for (JsonElement element : new JsonParser().parse(param).getAsJsonArray()) {
                    purChaseSet.add(element.getAsString());
                    PLog.debug("TransWebViewActivity", "sendBill: " + element.getAsString());
                }
            } catch (Exception e) {
                GeneralUtils.appendAndLogDebug(e, TextBuildUtils.printStackAndNewBuilder(e, "error when sendBill:"), "TransWebViewActivity");
            }
            // The listener gets the same list instance and a trailing 0, while getSubs passes 1
            // together with the "subs" type.
            activity.billingManager.queryProductDetails("inapp", purChaseSet, new BillingDetailsListener(activity, purChaseSet, 0));
        }
    }

    @JavascriptInterface
    public void getSubs(String param) {
        CommonHelper.logInfoConcatenated("getSubs: ", param, "TransWebViewActivity");
        ArrayList<String> purChaseSet = new ArrayList<>();
        // Parsing failures here are handled the same way as in getPros: ids parsed before the
        // failure are kept and the query still runs.
        try {
            for (JsonElement element : new JsonParser().parse(param).getAsJsonArray()) {
                purChaseSet.add(element.getAsString());
                PLog.debug("TransWebViewActivity", "sendSubBill: " + element.getAsString());
            }
        } catch (Exception e) {
            GeneralUtils.appendAndLogDebug(e, TextBuildUtils.printStackAndNewBuilder(e, "error when sendSubBill:"), "TransWebViewActivity");
        }
        activity.billingManager.queryProductDetails("subs", purChaseSet, new BillingDetailsListener(activity, purChaseSet, 1));
    }

    @JavascriptInterface
    public void showSuccessDialog(String info) {
        activity.runOnUiThreadSafely(new TransWebViewTask(this, info,0));
    }

    @JavascriptInterface
    public void sendJSCommend(String data) {
        activity.runOnUiThreadSafely(new TransWebViewTask(this, data,1));
    }

    @JavascriptInterface
    public void showUserInfo(String uid) {
        activity.runOnUiThreadSafely(new TransWebViewTask(this, uid,2));
    }

    @JavascriptInterface
    public void fortuneResult(String result) {
        activity.runOnUiThreadSafely(new TransWebViewTask(this, result,3));
    }

    @JavascriptInterface
    public void reportEvent(String event) {
        // This runs on the WebView's bridge thread, not on the UI thread like the posted calls.
        ReportEventUtils.reportType(event);
    }

    @JavascriptInterface
    public void sendJSCommendToRN(String str) {
        // Unlike the other posted tasks, this one is built without a reference to the bridge.
        activity.runOnUiThreadSafely(new JsCommandTask(str,6));
    }

    @JavascriptInterface
    public void appGoto(String page) {
        activity.runOnUiThreadSafely(new TransWebViewTask(this, page,4));
    }

    @JavascriptInterface
    public void setAd(boolean s) {

    }

    @JavascriptInterface
    public void enterRoom(String id, String icon, String name) {
        activity.runOnUiThreadSafely(new EnterRoomRunnable(this, id, icon, name, 6));
    }

    @JavascriptInterface
    public void enterRoomWithFrom(String id, String icon, String name, String from) {
        // This matches enterRoom but adds the from argument, which goes to a different
        // EnterRoomRunnable constructor.
        activity.runOnUiThreadSafely(new EnterRoomRunnable(this, id, icon, name, from, 6));
    }

    @JavascriptInterface
    public void purchase(String productKey, String shopCode) {
        // PurchaseTask takes its code first and the bridge second, which is the reverse of the
        // order used by the other task types.
        activity.runOnUiThreadSafely(new PurchaseTask(6, this, productKey,shopCode));
    }
}
