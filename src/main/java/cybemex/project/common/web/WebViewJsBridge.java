/*
 * Exposes JavaScript-callable methods to the page in the activity's WebView and turns each call
 * into native work. Most interface methods wrap their payload in a task with a number and post it
 * through runOnUiThreadSafely, because the WebView calls them on its own background thread.
 * reportEvent, getPros and getSubs run directly on that thread. handleJsCommand dispatches JSON
 * commands by substring match in a fixed order, and branches that do not return fall through to
 * UnifiedBridge.EmitReceive. The bridge keeps the three decor preview dialogs it opens, so it
 * avoids stacking duplicates.
 */
package cybemex.project.common.web;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.garteria.PLog;
import com.garteria.transport.TransportHelper;
import com.nornedex.GlobalUserState;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;

import cybemex.project.ProjectConfig;
import cybemex.project.common.dialog.AdmissionEffectsDialog;
import cybemex.project.common.dialog.PersonalInfoDialog;
import cybemex.project.common.dialog.UserProfileShowDialog;
import cybemex.project.common.model.DecorPreview;
import cybemex.project.common.model.JSActionTitleActions;
import cybemex.project.common.model.firefox.FireFoxEvent;
import cybemex.project.common.tool.GsonParser;
import cybemex.project.common.tool.GsonTurnToolKit;
import cybemex.project.common.union.RNNativeEvent;
import cybemex.project.common.union.UnifiedBridge;
import cybemex.project.common.union.UnifiedBridgeModel;
import cybemex.project.common.utils.AppGotoManager;
import cybemex.project.common.utils.ReportEventUtils;
import cybemex.project.common.utils.Utils;
import cybemex.project.common.web.model.JsCommendAppGoTo;
import cybemex.project.common.web.model.JsCommendAvatar;
import cybemex.project.common.web.model.JsReceiveNotifyPage;
import cybemex.project.hig.bounty.action.BountyEvent;
import cybemex.project.hig.bounty.activity.BountySquareActivity;
import cybemex.project.hig.bounty.manager.bean.TournamentBean;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.TextBuildUtils;
import unnamed.GeneralUtils;
import unnamed.LogStringUtils;
import unnamed.CommonHelper;
import unnamed.JsCommandTask;
import unnamed.WebViewProductDetailsListener;
import unnamed.WebViewActivityAction;

class WebViewJsBridge extends WebViewActivity.JsBridge {
    /**
     * Holds the last dialog of each decor preview kind, so a repeat request is ignored while that
     * dialog is still showing.
     */
    private AdmissionEffectsDialog admissionEffectsDialog;
    private UserProfileShowDialog personalInfoDialog;
    private PersonalInfoDialog personalInfoDialog1;

    public WebViewJsBridge(WebViewActivity activity) {
        super(activity);
    }

    //处理H5页面发来的指令
    public static void handleJsCommand(WebViewJsBridge webViewActivity3, String json){

        // Commands are told apart by plain substring search over the whole JSON text, not by a
        // parsed field, so the first keyword found anywhere wins. For example,
        // {"action":"GO_TO_BACK","params":{"note":"ACTION_CLOSE_VIEW"}} closes the view. Place a
        // keyword before any shorter keyword it contains.
        PLog.logInfo("WebViewActivity", "sendJSCommend json =" + json);
        // The share command only hands the WebView to TransportHelper under web_view, then still
        // falls through to EmitReceive.
        if (json.contains("openShareModal")) {
            TransportHelper.putTransportable("web_view", webViewActivity3.activity.webView);
        } else if (json.contains("ACTION_APP_GO_TO")) {
            JsCommendAppGoTo sortModel = GsonParser.getGson().fromJson(json, JsCommendAppGoTo.class);
            // Needs a non-empty params.url. The URL goes to the React side and the activity
            // finishes, and the command still reaches EmitReceive afterwards.
            if (sortModel != null && sortModel.params != null && !TextUtils.isEmpty(sortModel.params.url)) {
                AppGotoManager.Companion.sendAppGotoToReact(sortModel.params.url);
                webViewActivity3.activity.finish();
            }
        } else if (json.contains("doCapture")) {
            // The capture is handed to Utils with the WebView and the raw JSON, and stops here
            // without reaching EmitReceive.
            Utils.h5ShareSave(webViewActivity3.activity.webView, webViewActivity3.activity, json);
            return;
        } else if (json.contains("ACTION_CLOSE_VIEW")) {
            webViewActivity3.activity.finish();
        } else if (json.contains("INIT_RIGHT_COMPONENT")) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                // opt returns null for a missing params key, so toString throws and the outer
                // catch leaves the title actions unchanged.
                String params = jsonObject.opt("params").toString();
                try {
                    JSActionTitleActions actions = GsonTurnToolKit.fromJsonOrFastjson(JSActionTitleActions.class, params);
                    // The inner try keeps a failure to parse the params text from reaching the
                    // title bar.
                    webViewActivity3.activity.titleView.setActions(actions.rightComponents);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        } else if (json.contains("ACTION_CHANGE_BACK_BUTTON_COLOR")) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                jsonObject.opt("params").toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (json.contains("ACTION_GO_ROCKET_MATCH")) {
            EventBus.getDefault().post(new FireFoxEvent.RankStartEvent());
            webViewActivity3.activity.finish();
            return;
        } else if (json.contains("ACTION_GO_ROCKET_LOBBY")) {
            // The lobby opens as a native page named hig_rocket_home with child_type h5, posted
            // over EventBus, and then this web view closes.
            UnifiedBridgeModel.RNShowNativePage page = new UnifiedBridgeModel.RNShowNativePage();
            page.pageName = "hig_rocket_home";
            page.child_type = "h5";
            EventBus.getDefault().post(new RNNativeEvent.RNShowPageEvent(page));
            webViewActivity3.activity.finish();
            return;
        } else if (json.contains("H5_ACTION_GIFT_RANK")) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                String jsonData = jsonObject.opt("params").toString();
                // Only the params text, not the whole command, goes to showGiftRank; malformed
                // JSON is only printed.
                webViewActivity3.activity.showGiftRank(jsonData);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return;
        } else if (json.contains("GO_TO_BACK")) {
            webViewActivity3.activity.handleBack();
            return;
        } else if (json.contains("HIDE_LEFT_BACK_ICON")) {
            // Hides the title bar, the transparent right button and the transparent title
            // together.
            webViewActivity3.activity.titleView.setVisibility(View.GONE);
            webViewActivity3.activity.transparentRightButton.setVisibility(View.GONE);
            webViewActivity3.activity.transparentTitleView.setVisibility(View.GONE);
            return;
        } else if (json.contains("GET_AVATAR_BOX_MODIFIED")) {
            JsCommendAvatar sortModel = GsonParser.getGson().fromJson(json, JsCommendAvatar.class);
            // Each of the three effect commands needs params.options. childType then tags the
            // request, 0 for the avatar box, 1 for the mic effect and 2 for the owner effect,
            // before it goes to the activity's GPU sender.
            if (sortModel != null && sortModel.params != null && sortModel.params.options != null) {
                sortModel.params.childType = 0;
                StringBuilder builder = new StringBuilder("GET_AVATAR_BOX_MODIFIED:");
                LogStringUtils.appendAndLog(builder, sortModel.params.queryID, "WebViewActivity");
                WebViewActivity.getGpuSender(webViewActivity3.activity).startProcessing(sortModel.params);
            }
            return;
        } else if (json.contains("GET_MIC_EFFECT_MODIFIED")) {
            JsCommendAvatar sortModel = GsonParser.getGson().fromJson(json, JsCommendAvatar.class);
            if (sortModel != null && sortModel.params != null && sortModel.params.options != null) {
                sortModel.params.childType = 1;
                StringBuilder builder = new StringBuilder("GET_MIC_EFFECT_MODIFIED:");
                LogStringUtils.appendAndLog(builder, sortModel.params.queryID, "WebViewActivity");
                WebViewActivity.getGpuSender(webViewActivity3.activity).startProcessing(sortModel.params);
            }
            return;
        } else if (json.contains("GET_OWNER_EFFECT_MODIFIED")) {
            JsCommendAvatar sortModel = GsonParser.getGson().fromJson(json, JsCommendAvatar.class);
            if (sortModel != null && sortModel.params != null && sortModel.params.options != null) {
                sortModel.params.childType = 2;
                StringBuilder builder = new StringBuilder("GET_OWNER_EFFECT_MODIFIED:");
                LogStringUtils.appendAndLog(builder, sortModel.params.queryID, "WebViewActivity");
                WebViewActivity.getGpuSender(webViewActivity3.activity).startProcessing(sortModel.params);
            }
            return;
        } else if (json.contains("ACTION_DECOR_PREVIEW")) {
            DecorPreview decorPreview = GsonTurnToolKit.fromJsonOrFastjson(DecorPreview.class, json);
            if (decorPreview != null) {
                // decor selects one of three dialogs, and any other value shows nothing. A dialog
                // of the same kind that is still showing blocks a new one.
                if (TextUtils.equals(decorPreview.params.decor, "card_effect")) {
                    if (webViewActivity3.personalInfoDialog != null && webViewActivity3.personalInfoDialog.isShowing()) {
                        return;
                    }
                    // With dress_up_disable, the dialog gets a null action. Otherwise it gets a
                    // WebViewPostLoadAction with code 0, 1 or 2 for card, page and enter effects.
                    if (decorPreview.params.dress_up_disable) {
                        webViewActivity3.personalInfoDialog = new UserProfileShowDialog(webViewActivity3.activity, GlobalUserState.getGlobalState().getUserId(), decorPreview.params, null);
                    } else {
                        webViewActivity3.personalInfoDialog = new UserProfileShowDialog(webViewActivity3.activity, GlobalUserState.getGlobalState().getUserId(), decorPreview.params, new WebViewPostLoadAction(webViewActivity3, 0));
                    }
                    webViewActivity3.personalInfoDialog.show();

                } else if (TextUtils.equals(decorPreview.params.decor, "page_effect")) {
                    if (webViewActivity3.personalInfoDialog1 != null && webViewActivity3.personalInfoDialog1.isShowing()) {
                        return;
                    }
                    if (decorPreview.params.dress_up_disable) {
                        webViewActivity3.personalInfoDialog1 = new PersonalInfoDialog(webViewActivity3.activity, GlobalUserState.getGlobalState().getUserId(), decorPreview.params, null);
                    } else {
                        webViewActivity3.personalInfoDialog1 = new PersonalInfoDialog(webViewActivity3.activity, GlobalUserState.getGlobalState().getUserId(), decorPreview.params, new WebViewPostLoadAction(webViewActivity3, 1));
                    }
                    webViewActivity3.personalInfoDialog1.show();
                } else if (TextUtils.equals(decorPreview.params.decor, "enter_effect")) {
                    if (webViewActivity3.admissionEffectsDialog != null && webViewActivity3.admissionEffectsDialog.isShowing()) {
                        return;
                    }
                    if (decorPreview.params.dress_up_disable) {
                        webViewActivity3.admissionEffectsDialog = new AdmissionEffectsDialog(webViewActivity3.activity, decorPreview.params, null);
                    } else {
                        webViewActivity3.admissionEffectsDialog = new AdmissionEffectsDialog(webViewActivity3.activity, decorPreview.params, new WebViewPostLoadAction(webViewActivity3, 2));
                    }
                    webViewActivity3.admissionEffectsDialog.show();
                }
            }
            return;
        } else if (json.contains("action_tournament_signup")) {
            TournamentBean drawBean = GsonParser.getGson().fromJson(json, TournamentBean.class);
            // A sign-up event is posted only when isSignUp is 0, so a value of 1 just closes the
            // page. The activity finishes either way, and the command still reaches EmitReceive.
            if (drawBean.params.isSignUp == 0) {
                EventBus.getDefault().post(new BountyEvent.ShowSignUp(drawBean.params));
            }
            webViewActivity3.activity.finish();
        } else if (json.contains("action_tournament_message_signup")) {
            TournamentBean drawBean = GsonParser.getGson().fromJson(json, TournamentBean.class);
            // Opens the bounty square at the given tournament_id, then closes this page; the
            // command also falls through to EmitReceive.
            BountySquareActivity.Companion.startWithTournament(webViewActivity3.activity, drawBean.params.tournament_id);
            webViewActivity3.activity.finish();
        } else if (json.contains("ACTION_H5_IS_IN_APP")) {
            if (webViewActivity3.activity.webView != null) {
                // Calls the page's window.H5_IS_IN_APP function back, skipped once the WebView is
                // gone. The command then also reaches EmitReceive.
                webViewActivity3.activity.webView.evaluateJavascript("javascript:window.H5_IS_IN_APP()", null);
            }
        } else if (json.contains("ACTION_NOTIFY_PAGE")) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                // Only the params value, which may be any JSON type or null, is wrapped and posted
                // on EventBus.
                EventBus.getDefault().post(new JsReceiveNotifyPage(jsonObject.opt("params")));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return;
        } else if (json.contains("ACTION_OPEN_SYSTEM_WEB")) {
            JsCommendAppGoTo sortModel = GsonParser.getGson().fromJson(json, JsCommendAppGoTo.class);
            if (sortModel != null && sortModel.params != null && !TextUtils.isEmpty(sortModel.params.url)) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                Uri uri = Uri.parse(sortModel.params.url);
                String scheme = uri.getScheme();
                // Only http and https URLs are opened externally. For example, tel:123 or a URL
                // with no scheme returns without starting anything.
                if (!"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme)) {
                    return;
                }
                intent.setData(uri);
                try {
                    // If no app can view the URL, ActivityNotFoundException is thrown and only
                    // printed.
                    webViewActivity3.activity.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
            return;
        }

        // Reached by commands that match no keyword and by the branches above that do not return.
        UnifiedBridge.EmitReceive(json);

    }

    @JavascriptInterface
    public void sendJSCommend(String json) {
        // UI work is posted to the main thread with a number beside the payload: 3 here, 2 for
        // updateTitleColor, 0 for fortuneResult and 1 for appGoto.
        activity.runOnUiThreadSafely(new WebViewCallbackTask(this, json, 3));
    }

    @JavascriptInterface
    public void updateTitleColor(String colorText) {
        activity.runOnUiThreadSafely(new WebViewCallbackTask(this, colorText, 2));
    }

    @JavascriptInterface
    public void sendJSCommendToRN(String json) {
        // Commands meant for React Native use a JsCommandTask with code 9 rather than
        // WebViewCallbackTask.
        activity.runOnUiThreadSafely(new JsCommandTask(json, 9));
    }

    @JavascriptInterface
    public void fortuneResult(String content) {
        activity.runOnUiThreadSafely(new WebViewCallbackTask(this, content, 0));
    }

    @JavascriptInterface
    public void enterRoom(String roomId, String userId, String transparentType) {
        // Both enterRoom variants use EnterRoomRunnable with 7; this one uses the constructor
        // without from.
        activity.runOnUiThreadSafely(new EnterRoomRunnable(this, roomId, userId, transparentType, 7));
    }

    @JavascriptInterface
    public void appGoto(String fromJson) {
        activity.runOnUiThreadSafely(new WebViewCallbackTask(this, fromJson, 1));
    }

    @JavascriptInterface
    public void finishWhenGoBack() {
        activity.runOnUiThreadSafely(new WebErrorViewRunnable(this, 4));
    }

    @JavascriptInterface
    public void setAd(boolean isAdView) {
    }

    @JavascriptInterface
    public void reportEvent(String reportEvent) {
        // Runs straight on the WebView's bridge thread, with no hop to the main thread.
        ReportEventUtils.reportType(reportEvent);
    }

    @JavascriptInterface
    public void enterRoomWithFrom(String roomId, String userId, String transparentType, String from) {
        activity.runOnUiThreadSafely(new EnterRoomRunnable(this, roomId, userId, transparentType, from, 7));
    }

    @JavascriptInterface
    public void purchase(String productId, String channelEventId) {
        // PurchaseTask takes its number first, then this bridge, the product id and the channel
        // event id.
        activity.runOnUiThreadSafely(new PurchaseTask(7, this, productId, channelEventId));
    }

    /**
     * 获取商品列表
     *
     * @param prosInfo
     */
    @JavascriptInterface
    public void getPros(String prosInfo) {
        CommonHelper.logInfoConcatenated("getPros: ", prosInfo, "WebViewActivity");
        // On the huawei channel, prices come from Utils with a WebViewActivityAction of code 4,
        // and the store query below is skipped.
        if (TextUtils.equals(ProjectConfig.channel, "huawei")) {
            Utils.getHuaWeiCommodityPriceList(prosInfo, activity, new WebViewActivityAction(activity, 4));
            return;
        }
        // prosInfo must be a JSON array of strings, so ["coins_100","coins_500"] gives a two-entry
        // list. A malformed entry stops the parsing, and the ids read so far are still queried.
        ArrayList<String> skuList = new ArrayList<>();
        try {
            for (JsonElement ele : new JsonParser().parse(prosInfo).getAsJsonArray()) {
                skuList.add(ele.getAsString());
                PLog.logInfo("WebViewActivity", "sendBill: " + ele.getAsString());
            }
        } catch (Exception e) {
            GeneralUtils.logException(e, TextBuildUtils.printStackAndNewBuilder(e, "error when sendBill:"), "WebViewActivity");
        }
        // Queried as inapp products; the listener gets the same list and code 0.
        activity.billingManager.queryProductDetails("inapp", skuList, new WebViewProductDetailsListener(activity, skuList, 0));
    }

    /**
     * 获取订阅列表
     */
    @JavascriptInterface
    public void getSubs(String subsInfo) {
        CommonHelper.logInfoConcatenated("getSubs: ", subsInfo, "WebViewActivity");
        // Parses like getPros, but the ids are queried as subs and the listener gets code 1; there
        // is no channel check here.
        ArrayList<String> skuList = new ArrayList<>();
        try {
            for (JsonElement ele : new JsonParser().parse(subsInfo).getAsJsonArray()) {
                skuList.add(ele.getAsString());
                PLog.logInfo("WebViewActivity", "sendSubBill: " + ele.getAsString());
            }
        } catch (Exception e) {
            GeneralUtils.logException(e, TextBuildUtils.printStackAndNewBuilder(e, "error when sendSubBill:"), "WebViewActivity");
        }
        activity.billingManager.queryProductDetails("subs", skuList, new WebViewProductDetailsListener(activity, skuList, 1));
    }


    /**
     * 购买商品
     */
    @JavascriptInterface
    public void buy(String gppositionInfo) {
        // Buying goes through WebViewCallbackTask with code 5, not through PurchaseTask.
        activity.runOnUiThreadSafely(new WebViewCallbackTask(this, gppositionInfo, 5));
    }

    @JavascriptInterface
    public void showSuccessDialog(String helpInfo) {
        activity.runOnUiThreadSafely(new WebViewCallbackTask(this, helpInfo, 4));
    }

    @JavascriptInterface
    public void showUserInfo(String showInfo) {
        activity.runOnUiThreadSafely(new WebViewCallbackTask(this, showInfo, 6));
    }

}
