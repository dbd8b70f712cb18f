/*
 * Exposes native actions to the page in the banner web view through @JavascriptInterface methods,
 * and routes the catch-all command channel in dispatchJsCommand. WebView calls these methods on a
 * background thread, so most of them only wrap their arguments in a runnable and pass it to
 * owner.runOnUiThreadSafely. The billing lookups and reportEvent run directly on the calling
 * thread. The bridge keeps the three decoration preview dialogs it opens in fields, so it can tell
 * whether one is already showing.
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

import cybemex.project.ProjectConfig;
import cybemex.project.common.dialog.AdmissionEffectsDialog;
import cybemex.project.common.dialog.PersonalInfoDialog;
import cybemex.project.common.dialog.UserProfileShowDialog;
import cybemex.project.common.model.DecorPreview;
import cybemex.project.common.model.JSActionBackColor;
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

import unnamed.BannerWebViewAction;
import unnamed.CommonHelper;
import unnamed.LogStringUtils;
import unnamed.RunnableDispatcher;

class BannerJsBridge extends BannerWebViewActivity.JsBridge {

    /**
     * The three preview dialogs live for as long as the bridge does. Each is replaced by a new
     * preview only after the old one has stopped showing.
     */
    private AdmissionEffectsDialog admissionEffectsDialog;
    private UserProfileShowDialog personalInfoDialog;
    private PersonalInfoDialog personalInfoPageDialog;
    final BannerWebViewActivity owner;

    public BannerJsBridge(BannerWebViewActivity b) {
        super(b);
        owner = b;
    }

    //inapp
    @JavascriptInterface
    public void getPros(String params) {
        // The price lookup depends on the build channel. The huawei channel queries the store's
        // commodity list and reports back through a BannerWebViewAction with code 3; every other
        // channel goes to the activity's sendBill.
        CommonHelper.logInfoConcatenated("getPros: ", params, "BannerWebViewActivity");
        if (TextUtils.equals(ProjectConfig.channel, "huawei")) {
            BannerWebViewActivity activity = owner;
            Utils.getHuaWeiCommodityPriceList(params, activity, new BannerWebViewAction(owner, 3));
        } else {
            BannerWebViewActivity activity = owner;
            activity.sendBill(params);
        }
    }

    //subs
    @JavascriptInterface
    public void getSubs(String params) {
        // Subscription lookups have no channel split and always go to sendSubBill.
        CommonHelper.logInfoConcatenated("getSubs: ", params, "BannerWebViewActivity");
        BannerWebViewActivity activity = owner;
        activity.sendSubBill(params);
    }

    @JavascriptInterface
    public void purchase(final String productId, final String productType) {
        // WebView calls interface methods off the UI thread, so purchase and most other entry
        // points only post a runnable through the activity's UI-thread helper.
        owner.runOnUiThreadSafely(new PurchaseTask(0, this, productId, productType));
    }

    @JavascriptInterface
    public void buy(String productId) {
        // buy, showSuccessDialog, fortuneResult, sendJSCommend, showUserInfo, appGoto and
        // updateTitleColor all use BannerActionRunnable and differ only in the code passed with
        // the string (3 here; 2, 4, 0, 1, 5 and 6 for the others).
        owner.runOnUiThreadSafely(new BannerActionRunnable(this, productId, 3));
    }

    @JavascriptInterface
    public void setAd(boolean flag) {
    }

    @JavascriptInterface
    public void enterRoom(final String roomId, final String type, final String avatarType) {
        // Both enterRoom variants build an EnterRoomRunnable; this one has no from value.
        owner.runOnUiThreadSafely(new EnterRoomRunnable(this, roomId, type, avatarType, 0));
    }

    @JavascriptInterface
    public void enterRoomWithFrom(final String roomId, final String type, final String avatarType, final String from) {
        owner.runOnUiThreadSafely(new EnterRoomRunnable(this, roomId, type, avatarType, from, 0));
    }

    @JavascriptInterface
    public void showSuccessDialog(String params) {
        owner.runOnUiThreadSafely(new BannerActionRunnable(this, params, 2));
    }

    @JavascriptInterface
    public void fortuneResult(String params) {
        owner.runOnUiThreadSafely(new BannerActionRunnable(this, params, 4));
    }

    @JavascriptInterface
    public void sendJSCommend(String text) {
        owner.runOnUiThreadSafely(new BannerActionRunnable(this, text, 0));
    }

    @JavascriptInterface
    public void sendJSCommendToRN(String text) {
        // Commands meant for the React Native side bypass this bridge's runnables and go to a
        // RunnableDispatcher with code 2.
        owner.runOnUiThreadSafely(new RunnableDispatcher(text, 2));
    }

    @JavascriptInterface
    public void finishWhenGoBack() {
        owner.runOnUiThreadSafely(new WebErrorViewRunnable(this, 0));
    }

    @JavascriptInterface
    public void reportEvent(String eventId) {
        // Runs directly on the calling thread, with no posting to the UI thread.
        ReportEventUtils.reportType(eventId);
    }

    @JavascriptInterface
    public void showUserInfo(String json) {
        owner.runOnUiThreadSafely(new BannerActionRunnable(this, json, 1));
    }

    @JavascriptInterface
    public void appGoto(String data) {
        owner.runOnUiThreadSafely(new BannerActionRunnable(this, data, 5));
    }

    @JavascriptInterface
    public void updateTitleColor(String data) {
        owner.runOnUiThreadSafely(new BannerActionRunnable(this, data, 6));
    }

    /**
     * Matches the command by substring in a fixed order, and the first match wins, so the order of
     * the checks matters and matching is case sensitive. Branches that end in return handle the
     * command fully. The rest (share modal, app goto, close view, back button color, both
     * tournament actions, in-app check) and any unmatched text fall through to
     * UnifiedBridge.EmitReceive. For example, {"action":"ACTION_CLOSE_VIEW"} finishes the activity
     * and is still emitted. A null params throws at the first contains.
     */
    public static void dispatchJsCommand(BannerJsBridge bridge, String params) {
        PLog.logInfo("BannerWebViewActivity", "sendJSCommend json =" + params);
        if (params.contains("openShareModal")) {
            // The web view is stored in TransportHelper under "web_view" for a later share step,
            // and the command still goes on to UnifiedBridge.
            TransportHelper.putTransportable("web_view", bridge.owner.webView);
        } else if (params.contains("ACTION_APP_GO_TO")) {
            JsCommendAppGoTo jsCommendAppGoTo = GsonParser.getGson().fromJson(params, JsCommendAppGoTo.class);
            if (jsCommendAppGoTo != null) {
                // Only a non-empty URL is sent to the React side and closes this page; otherwise
                // only the final emit happens.
                if (jsCommendAppGoTo.params != null && !TextUtils.isEmpty(jsCommendAppGoTo.params.url)) {
                    AppGotoManager.Companion.sendAppGotoToReact(jsCommendAppGoTo.params.url);
                    bridge.owner.finish();
                }
            }
        } else if (params.contains("doCapture")) {
            // Capture and save run on the web view, and the command returns without being emitted.
            Utils.h5ShareSave(bridge.owner.webView, bridge.owner, params);
            return;
        } else if (params.contains("ACTION_CLOSE_VIEW")) {
            bridge.owner.finish();
        } else if (params.contains("INIT_RIGHT_COMPONENT")) {
            try {
                JSONObject jsonObject = new JSONObject(params);
                // A missing params key makes opt return null and toString throw, which the outer
                // catch logs. A bad actions payload is caught by the inner catch, so the title bar
                // keeps its current actions.
                String params2 = jsonObject.opt("params").toString();
                try {
                    JSActionTitleActions actions = GsonTurnToolKit.fromJsonOrFastjson(JSActionTitleActions.class, params2);
                    bridge.owner.titleView.setActions(actions.rightComponents);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        } else if (params.contains("ACTION_CHANGE_BACK_BUTTON_COLOR")) {
            try {
                JSONObject jsonObject = new JSONObject(params);
                String params2 = jsonObject.opt("params").toString();
                try {
                    JSActionBackColor actions = GsonTurnToolKit.fromJsonOrFastjson(JSActionBackColor.class, params2);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (params.contains("ACTION_GO_ROCKET_MATCH")) {
            // The rocket match and lobby commands post an event for another screen and close this
            // page without emitting.
            EventBus.getDefault().post(new FireFoxEvent.RankStartEvent());
            bridge.owner.finish();
            return;
        } else if (params.contains("ACTION_GO_ROCKET_LOBBY")) {
            UnifiedBridgeModel.RNShowNativePage page = new UnifiedBridgeModel.RNShowNativePage();
            page.pageName = "hig_rocket_home";
            page.child_type = "h5";
            EventBus.getDefault().post(new RNNativeEvent.RNShowPageEvent(page));
            bridge.owner.finish();
            return;
        } else if (params.contains("H5_ACTION_GIFT_RANK")) {
            try {
                JSONObject jsonObject = new JSONObject(params);
                String params2 = jsonObject.opt("params").toString();
                // The params object is passed on as JSON text; malformed JSON is only logged.
                bridge.owner.showGiftRank(params2);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return;
        } else if (params.contains("GO_TO_BACK")) {
            BannerWebViewActivity activity = bridge.owner;
            activity.handleBack();
            return;
        } else if (params.contains("HIDE_LEFT_BACK_ICON")) {
            // Hides the title bar and both transparent overlay views together.
            bridge.owner.titleView.setVisibility(View.GONE);
            bridge.owner.transparentRightView.setVisibility(View.GONE);
            bridge.owner.transparentTitleView.setVisibility(View.GONE);
            return;
        } else if (params.contains("GET_AVATAR_BOX_MODIFIED")) {
            // The three effect requests have the same shape and differ only in childType: 0 for
            // avatar box, 1 for mic effect, 2 for owner effect. It is set before the params go to
            // the GPU sender. A request without options is dropped silently.
            JsCommendAvatar jsCommendAvatar = GsonParser.getGson().fromJson(params, JsCommendAvatar.class);
            if (jsCommendAvatar != null && jsCommendAvatar.params != null) {
                if (jsCommendAvatar.params.options != null) {
                    jsCommendAvatar.params.childType = 0;
                    LogStringUtils.appendAndLog(new StringBuilder("GET_AVATAR_BOX_MODIFIED:"), jsCommendAvatar.params.queryID, "BannerWebViewActivity");
                    BannerWebViewActivity.getGpuSender(bridge.owner).startProcessing(jsCommendAvatar.params);
                }
            }
            return;
        } else if (params.contains("GET_MIC_EFFECT_MODIFIED")) {
            JsCommendAvatar jsCommendAvatar = GsonParser.getGson().fromJson(params, JsCommendAvatar.class);
            if (jsCommendAvatar != null && jsCommendAvatar.params != null) {
                if (jsCommendAvatar.params.options != null) {
                    jsCommendAvatar.params.childType = 1;
                    LogStringUtils.appendAndLog(new StringBuilder("GET_MIC_EFFECT_MODIFIED:"), jsCommendAvatar.params.queryID, "BannerWebViewActivity");
                    BannerWebViewActivity.getGpuSender(bridge.owner).startProcessing(jsCommendAvatar.params);
                }
            }
            return;
        } else if (params.contains("GET_OWNER_EFFECT_MODIFIED")) {
            JsCommendAvatar jsCommendAvatar = GsonParser.getGson().fromJson(params, JsCommendAvatar.class);
            if (jsCommendAvatar != null && jsCommendAvatar.params != null) {
                if (jsCommendAvatar.params.options != null) {
                    jsCommendAvatar.params.childType = 2;
                    LogStringUtils.appendAndLog(new StringBuilder("GET_OWNER_EFFECT_MODIFIED:"), jsCommendAvatar.params.queryID, "BannerWebViewActivity");
                    BannerWebViewActivity.getGpuSender(bridge.owner).startProcessing(jsCommendAvatar.params);
                }
            }
            return;
        } else if (params.contains("ACTION_DECOR_PREVIEW")) {
            // Each decor kind has its own dialog field, so a second preview of a kind that is
            // still showing is ignored rather than stacked, while other kinds can still open. With
            // dress_up_disable the dialog gets no callback. Otherwise it gets a
            // BannerWebViewCallback with code 0, 1 or 2 for card, page and enter effects. An
            // unknown decor value does nothing.
            DecorPreview preview = GsonTurnToolKit.fromJsonOrFastjson(DecorPreview.class, params);
            if (preview != null) {
                if (TextUtils.equals(preview.params.decor, "card_effect")) {

                    if (bridge.personalInfoDialog != null && bridge.personalInfoDialog.isShowing()) {
                        return;
                    }
                    if (preview.params.dress_up_disable) {
                        bridge.personalInfoDialog = new UserProfileShowDialog(bridge.owner,
                                GlobalUserState.getGlobalState().getUserId(), preview.params, null);
                    } else {
                        bridge.personalInfoDialog = new UserProfileShowDialog(bridge.owner,
                                GlobalUserState.getGlobalState().getUserId(), preview.params,
                                new BannerWebViewCallback(bridge, 0));
                    }
                    bridge.personalInfoDialog.show();
                } else if (TextUtils.equals(preview.params.decor, "page_effect")) {
                    if (bridge.personalInfoPageDialog != null && bridge.personalInfoPageDialog.isShowing()) {
                        return;
                    }
                    if (preview.params.dress_up_disable) {
                        bridge.personalInfoPageDialog = new PersonalInfoDialog(bridge.owner,
                                GlobalUserState.getGlobalState().getUserId(), preview.params, null);
                    } else {
                        bridge.personalInfoPageDialog = new PersonalInfoDialog(bridge.owner,
                                GlobalUserState.getGlobalState().getUserId(), preview.params,
                                new BannerWebViewCallback(bridge, 1));
                    }
                    bridge.personalInfoPageDialog.show();
                } else if (TextUtils.equals(preview.params.decor, "enter_effect")) {
                    if (bridge.admissionEffectsDialog != null && bridge.admissionEffectsDialog.isShowing()) {
                        return;
                    }
                    if (preview.params.dress_up_disable) {
                        bridge.admissionEffectsDialog = new AdmissionEffectsDialog(bridge.owner, preview.params, null);
                    } else {
                        bridge.admissionEffectsDialog = new AdmissionEffectsDialog(bridge.owner, preview.params, new BannerWebViewCallback(bridge, 2));
                    }
                    bridge.admissionEffectsDialog.show();
                }
            }
            return;
        } else if (params.contains("action_tournament_signup")) {
            TournamentBean tournamentBean = GsonParser.getGson().fromJson(params, TournamentBean.class);
            // The signup is shown only when isSignUp is 0. The page closes either way, and the
            // command is still emitted.
            if (tournamentBean.params.isSignUp == 0) {
                EventBus.getDefault().post(new BountyEvent.ShowSignUp(tournamentBean.params));
            }
            bridge.owner.finish();
        } else if (params.contains("action_tournament_message_signup")) {
            TournamentBean tournamentBean = GsonParser.getGson().fromJson(params, TournamentBean.class);
            // Opens the bounty square on the given tournament, then closes this page.
            BountySquareActivity.Companion.startWithTournament(bridge.owner, tournamentBean.params.tournament_id);
            bridge.owner.finish();
        } else if (params.contains("ACTION_H5_IS_IN_APP")) {
            if (bridge.owner.webView != null) {
                // Answers the page by calling its window.H5_IS_IN_APP function. Nothing happens if
                // the web view is gone.
                bridge.owner.webView.evaluateJavascript("javascript:window.H5_IS_IN_APP()", null);
            }
        } else if (params.contains("ACTION_NOTIFY_PAGE")) {
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(params);
                // The raw params value is wrapped without further parsing and broadcast on the
                // EventBus. Bad JSON is logged and nothing is posted.
                JsReceiveNotifyPage receiveNotifyPage = new JsReceiveNotifyPage(jsonObject.opt("params"));
                EventBus.getDefault().post(receiveNotifyPage);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return;
        } else if (params.contains("ACTION_OPEN_SYSTEM_WEB")) {
            JsCommendAppGoTo jsCommendAppGoTo = GsonParser.getGson().fromJson(params, JsCommendAppGoTo.class);
            if (jsCommendAppGoTo != null) {
                if (jsCommendAppGoTo.params != null && !TextUtils.isEmpty(jsCommendAppGoTo.params.url)) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    Uri uri = Uri.parse(jsCommendAppGoTo.params.url);
                    String scheme = uri.getScheme();
                    // Only http and https URLs reach the external browser. Other schemes, such as
                    // intent: or file:, are dropped with no message.
                    if (!"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme)) {
                        return;
                    }
                    intent.setData(uri);
                    try {
                        bridge.owner.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            }
            return;
        }

        // Anything that no branch returned from is forwarded unchanged to the unified bridge.
        UnifiedBridge.EmitReceive(params);
    }
}
