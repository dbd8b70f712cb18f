/*
 * Exposes the methods that the page's script calls on the object the activity registers as
 * "WereWolf". WebView enters these methods on its own script thread, not the main thread. Most of
 * them therefore wrap their arguments in small task objects and hand them to
 * owner.runOnUiThreadSafely. Product price lookups instead go straight to the activity's billing
 * manager. handleJsCommend takes a command JSON and picks one branch by substring match. Each
 * branch acts on the screen, posts an EventBus event, or falls through to
 * UnifiedBridge.EmitReceive. The three decor preview dialogs are kept here so a repeated command
 * cannot stack a second copy.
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
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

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

import unnamed.CommonHelper;
import unnamed.GeneralUtils;
import unnamed.LogStringUtils;
import unnamed.JsCommandTask;
import unnamed.ProductDetailsCallback;
import unnamed.TextBuildUtils;
import unnamed.WebViewSingleInstanceAction;

class WebJsInterface extends WebViewSingleInstanceActivity.JsBridge {
    /**
     * Last decor preview dialog of each kind. handleJsCommend checks these to refuse a new preview
     * while the old one of the same kind is still showing.
     */
    private PersonalInfoDialog pageEffectDialog;
    private UserProfileShowDialog personalInfoDialog;
    private AdmissionEffectsDialog admissionEffectsDialog;
    /**
     * The same activity that the constructor passes to JsBridge, kept here under a second name.
     */
    final WebViewSingleInstanceActivity owner;

    public WebJsInterface(WebViewSingleInstanceActivity activity) {
        super(activity);
        owner = activity;
    }

    @JavascriptInterface
    public void buy(String price) {
        // The price string is passed on unparsed; the task object decides what happens once it
        // runs on the main thread.
        owner.runOnUiThreadSafely(new WebViewSingleInstanceCallbackTask(this, price, 4));
    }

    @JavascriptInterface
    public void setAd(boolean ad) {

    }


    @JavascriptInterface
    public void appGoto(String uri) {
        owner.runOnUiThreadSafely(new WebViewSingleInstanceCallbackTask(this, uri, 2));
    }

    /**
     * Expects a JSON array of product id strings; for example, ["a","b"] gives the list [a, b],
     * which is queried as "subs". If parsing fails partway, the ids read so far are kept and the
     * query still runs, possibly with an empty list.
     */
    @JavascriptInterface
    public void getSubs(String products) {
        CommonHelper.logConcat("getSubs: ", products, "WebViewSingleInstanceActivity");
        List<String> skuProductList = new ArrayList<>();
        try {
            JsonParser jsonParser = new JsonParser();
            JsonArray jsonArray = jsonParser.parse(products).getAsJsonArray();
            for (JsonElement j : jsonArray) {
                skuProductList.add(j.getAsString());
                PLog.logInfo("WebViewSingleInstanceActivity", "sendSubBill: " + j.getAsString());
            }
        } catch (Exception e) {
            GeneralUtils.logException(e, TextBuildUtils.messageBuilder(e, "error when sendSubBill:"), "WebViewSingleInstanceActivity");
        }
        // The cast holds because the list was created as an ArrayList above.
        owner.billingManager.queryProductDetails("subs", skuProductList, new ProductDetailsCallback(owner, (ArrayList<String>) skuProductList, 0));
    }

    @JavascriptInterface
    public void fortuneResult(String result) {
        owner.runOnUiThreadSafely(new WebViewSingleInstanceCallbackTask(this, result, 3));
    }

    @JavascriptInterface
    public void sendJSCommend(String commend) {
        owner.runOnUiThreadSafely(new WebViewSingleInstanceCallbackTask(this, commend, 5));
    }

    @JavascriptInterface
    public void sendJSCommendToRN(String commend) {
        owner.runOnUiThreadSafely(new JsCommandTask(commend, 10));
    }


    @JavascriptInterface
    public void finishWhenGoBack() {
        owner.runOnUiThreadSafely(new WebErrorViewRunnable(this, 6));
    }

    @JavascriptInterface
    public void updateTitleColor(String color) {
        owner.runOnUiThreadSafely(new WebViewSingleInstanceCallbackTask(this, color, 1));
    }

    @JavascriptInterface
    public void getPros(String products) {
        LogStringUtils.debugLogConcat("getPros: ", products, "WebViewSingleInstanceActivity");
        // On the huawei channel the raw string goes to the Huawei price lookup, and the Play
        // Billing path below is skipped.
        if (TextUtils.equals(ProjectConfig.channel, "huawei")) {
            Utils.getHuaWeiCommodityPriceList(products, owner, new WebViewSingleInstanceAction(owner, 0));
            return;
        }
        List<String> skuProductList = new ArrayList<>();
        try {
            JsonParser jsonParser = new JsonParser();
            JsonArray jsonArray = jsonParser.parse(products).getAsJsonArray();
            for (JsonElement j : jsonArray) {
                skuProductList.add(j.getAsString());
                PLog.logInfo("WebViewSingleInstanceActivity", "sendBill: " + j.getAsString());
            }
        } catch (Exception e) {
            GeneralUtils.logException(e, TextBuildUtils.messageBuilder(e, "error when sendBill:"), "WebViewSingleInstanceActivity");
        }
        // Same parsing as getSubs, but queried as one-time "inapp" products, with callback code 1
        // instead of 0.
        owner.billingManager.queryProductDetails("inapp", skuProductList, new ProductDetailsCallback(owner, (ArrayList<String>) skuProductList, 1));
    }


    @JavascriptInterface
    public void enterRoomWithFrom(String password, String roomId, String label, String from) {
        // Both room entry methods post an EnterRoomRunnable with code 8; only this one passes the
        // extra from value.
        owner.runOnUiThreadSafely(new EnterRoomRunnable(this, password, roomId, label, from, 8));
    }

    @JavascriptInterface
    public void showUserInfo(String uid) {
        owner.runOnUiThreadSafely(new WebViewSingleInstanceCallbackTask(this, uid, 6));
    }

    @JavascriptInterface
    public void showSuccessDialog(String uid) {
        owner.runOnUiThreadSafely(new WebViewSingleInstanceCallbackTask(this, uid, 0));
    }

    @JavascriptInterface
    public void reportEvent(String code) {
        // Runs directly on the script thread, since it touches no views.
        ReportEventUtils.reportType(code);
    }

    @JavascriptInterface
    public void enterRoom(String password, String roomId, String label) {
        owner.runOnUiThreadSafely(new EnterRoomRunnable(this, password, roomId, label, 8));
    }


    @JavascriptInterface
    public void purchase(String sku, String skuType) {
        owner.runOnUiThreadSafely(new PurchaseTask(8, this, sku, skuType));
    }

    /**
     * Dispatches by a case-sensitive substring search over the whole JSON text, in the order
     * written. The first keyword found anywhere wins, including inside params. For example, a
     * GO_TO_BACK command whose params mention doCapture runs the capture branch. Branches that
     * return handle the command fully. The others, and any command that matches no keyword, also
     * reach UnifiedBridge.EmitReceive at the end.
     */
    public static void handleJsCommend(final WebJsInterface data, String json) {
        PLog.logWarning("WebViewSingleInstanceActivity", "sendJSCommend json =" + json);
        if (json.contains("openShareModal")) {
            // The web view is stored for a later share step, and the command still goes on to the
            // bridge below.
            TransportHelper.putTransportable("web_view", data.owner.webView);
        } else if (json.contains("ACTION_APP_GO_TO")) {
            // Only a non-empty params.url closes the screen. The command reaches the bridge either
            // way.
            JsCommendAppGoTo goTo = GsonParser.getGson().fromJson(json, JsCommendAppGoTo.class);
            if (goTo != null && goTo.params != null && !TextUtils.isEmpty(goTo.params.url)) {
                AppGotoManager.Companion.sendAppGotoToReact(goTo.params.url);
                data.owner.finish();
            }
        } else if (json.contains("doCapture")) {
            // Capture and saving are left to Utils.h5ShareSave, which gets the full JSON.
            Utils.h5ShareSave(data.owner.webView, data.owner, json);
            return;
        } else if (json.contains("ACTION_CLOSE_VIEW")) {
            data.owner.finish();
        } else if (json.contains("INIT_RIGHT_COMPONENT")) {
            try {
                // Only the params member is re-serialised and parsed into the right-hand title
                // actions. A command without params throws inside the try and is ignored.
                JSONObject object = new JSONObject(json);
                String params = object.opt("params").toString();
                try {
                    JSActionTitleActions actions = GsonTurnToolKit.fromJsonOrFastjson(JSActionTitleActions.class, params);
                    data.owner.titleView.setActions(actions.rightComponents);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        } else if (json.contains("ACTION_CHANGE_BACK_BUTTON_COLOR")) {
            try {
                JSONObject object = new JSONObject(json);
                // the requested color is read but not applied
                object.opt("params").toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (json.contains("ACTION_GO_ROCKET_MATCH")) {
            // Posts the match-start event, then closes this screen without emitting to the bridge.
            EventBus.getDefault().post(new FireFoxEvent.RankStartEvent());
            data.owner.finish();
            return;
        } else if (json.contains("ACTION_GO_ROCKET_LOBBY")) {
            // Asks the native side to open the rocket home page as an h5 child, then closes this
            // screen.
            UnifiedBridgeModel.RNShowNativePage rnShowNativePage = new UnifiedBridgeModel.RNShowNativePage();
            rnShowNativePage.pageName = "hig_rocket_home";
            rnShowNativePage.child_type = "h5";
            EventBus.getDefault().post(new RNNativeEvent.RNShowPageEvent(rnShowNativePage));
            data.owner.finish();
            return;
        } else if (json.contains("H5_ACTION_GIFT_RANK")) {
            try {
                JSONObject object = new JSONObject(json);
                // The params text goes to showGiftRank, which builds the rank card and opens the
                // share screen.
                data.owner.showGiftRank(object.opt("params").toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return;
        } else if (json.contains("GO_TO_BACK")) {
            // Same handling as the system back button: history first, closing only when there is
            // none.
            data.owner.handleBack();
            return;
        } else if (json.contains("HIDE_LEFT_BACK_ICON")) {
            // Hides the normal title bar and both transparent header views together.
            data.owner.titleView.setVisibility(View.GONE);
            data.owner.transparentRightView.setVisibility(View.GONE);
            data.owner.transparentTitleView.setVisibility(View.GONE);
            return;
        } else if (json.contains("GET_AVATAR_BOX_MODIFIED")) {
            // The three effect commands differ only in childType: 0 for the avatar box, 1 for the
            // mic effect and 2 for the owner effect. A command without params.options is ignored.
            // A valid one goes to getGpuSender, which creates the sender on first use.
            JsCommendAvatar avatar = GsonParser.getGson().fromJson(json, JsCommendAvatar.class);
            if (avatar != null && avatar.params != null && avatar.params.options != null) {
                avatar.params.childType = 0;
                LogStringUtils.appendAndLog(new StringBuilder("GET_AVATAR_BOX_MODIFIED:"), avatar.params.queryID, "WebViewSingleInstanceActivity");
                WebViewSingleInstanceActivity.getGpuSender(data.owner).startProcessing(avatar.params);
            }
            return;
        } else if (json.contains("GET_MIC_EFFECT_MODIFIED")) {
            JsCommendAvatar avatar = GsonParser.getGson().fromJson(json, JsCommendAvatar.class);
            if (avatar != null && avatar.params != null && avatar.params.options != null) {
                avatar.params.childType = 1;
                LogStringUtils.appendAndLog(new StringBuilder("GET_MIC_EFFECT_MODIFIED:"), avatar.params.queryID, "WebViewSingleInstanceActivity");
                WebViewSingleInstanceActivity.getGpuSender(data.owner).startProcessing(avatar.params);
            }
            return;
        } else if (json.contains("GET_OWNER_EFFECT_MODIFIED")) {
            JsCommendAvatar avatar = GsonParser.getGson().fromJson(json, JsCommendAvatar.class);
            if (avatar != null && avatar.params != null && avatar.params.options != null) {
                avatar.params.childType = 2;
                LogStringUtils.appendAndLog(new StringBuilder("GET_OWNER_EFFECT_MODIFIED:"), avatar.params.queryID, "WebViewSingleInstanceActivity");
                WebViewSingleInstanceActivity.getGpuSender(data.owner).startProcessing(avatar.params);
            }
            return;
        } else if (json.contains("ACTION_H5_IS_IN_APP")) {
            if (data.owner.webView != null) {
                // Calls the page's own H5_IS_IN_APP function, then lets the command reach the
                // bridge as well.
                data.owner.webView.evaluateJavascript("javascript:window.H5_IS_IN_APP()", null);
            }
        } else if (json.contains("ACTION_DECOR_PREVIEW")) {
            DecorPreview decorPreview = GsonTurnToolKit.fromJsonOrFastjson(DecorPreview.class, json);
            if (decorPreview == null) {
                return;
            }
            // Each decor kind has its own dialog, and a decor value not named here does nothing.
            // When dress_up_disable is set, the dialog gets a null action; otherwise it gets a
            // retry action with code 0, 1 or 2.
            if (TextUtils.equals(decorPreview.params.decor, "card_effect")) {
                // A dialog of the same kind that is already showing wins, so the repeated command
                // is dropped.
                if (data.personalInfoDialog != null && data.personalInfoDialog.isShowing()) {
                    return;
                }
                if (decorPreview.params.dress_up_disable) {
                    data.personalInfoDialog = new UserProfileShowDialog(data.owner, GlobalUserState.getGlobalState().getUserId(), decorPreview.params, null);
                } else {
                    data.personalInfoDialog = new UserProfileShowDialog(data.owner, GlobalUserState.getGlobalState().getUserId(), decorPreview.params, new SingleInstanceRetryAction(data, 0));
                }
                data.personalInfoDialog.show();
            } else if (TextUtils.equals(decorPreview.params.decor, "page_effect")) {
                if (data.pageEffectDialog != null && data.pageEffectDialog.isShowing()) {
                    return;
                }
                if (decorPreview.params.dress_up_disable) {
                    data.pageEffectDialog = new PersonalInfoDialog(data.owner, GlobalUserState.getGlobalState().getUserId(), decorPreview.params, null);
                } else {
                    data.pageEffectDialog = new PersonalInfoDialog(data.owner, GlobalUserState.getGlobalState().getUserId(), decorPreview.params, new SingleInstanceRetryAction(data, 1));
                }
                data.pageEffectDialog.show();
            } else if (TextUtils.equals(decorPreview.params.decor, "enter_effect")) {
                if (data.admissionEffectsDialog != null && data.admissionEffectsDialog.isShowing()) {
                    return;
                }
                if (decorPreview.params.dress_up_disable) {
                    data.admissionEffectsDialog = new AdmissionEffectsDialog(data.owner, decorPreview.params, null);
                } else {
                    data.admissionEffectsDialog = new AdmissionEffectsDialog(data.owner, decorPreview.params, new SingleInstanceRetryAction(data, 2));
                }
                data.admissionEffectsDialog.show();
            }
            return;
        } else if (json.contains("action_tournament_signup")) {
            TournamentBean bean = GsonParser.getGson().fromJson(json, TournamentBean.class);
            // Sign-up is shown only when isSignUp is 0. The screen closes and the command is
            // emitted in both cases.
            if (0 == bean.params.isSignUp) {
                EventBus.getDefault().post(new BountyEvent.ShowSignUp(bean.params));
            }
            data.owner.finish();
        } else if (json.contains("action_tournament_message_signup")) {
            TournamentBean bean = GsonParser.getGson().fromJson(json, TournamentBean.class);
            // Opens the bounty square on this tournament id, then closes this screen and emits the
            // command.
            BountySquareActivity.Companion.startWithTournament(data.owner, bean.params.tournament_id);
            data.owner.finish();
        } else if (json.contains("ACTION_NOTIFY_PAGE")) {
            try {
                JSONObject object = new JSONObject(json);
                // params is passed on as the raw JSON value. The activity's subscriber later
                // quotes it into the page's receiveNotifyPage call.
                JsReceiveNotifyPage page = new JsReceiveNotifyPage(object.opt("params"));
                EventBus.getDefault().post(page);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return;
        } else if (json.contains("ACTION_OPEN_SYSTEM_WEB")) {
            JsCommendAppGoTo goTo = GsonParser.getGson().fromJson(json, JsCommendAppGoTo.class);
            if (goTo != null && goTo.params != null && !TextUtils.isEmpty(goTo.params.url)) {
                Intent intent = new Intent("android.intent.action.VIEW");
                Uri uri = Uri.parse(goTo.params.url);
                String scheme = uri.getScheme();
                // Only http and https, in any letter case, may leave for an outside app. A mailto
                // or intent scheme, for example, returns without opening anything.
                if (!"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme)) {
                    return;
                }
                intent.setData(uri);
                try {
                    data.owner.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // Thrown when no installed app handles the VIEW intent; the command is then
                    // dropped.
                    e.printStackTrace();
                }
            }
            return;
        }
        // Reached by commands that matched no keyword and by the branches above that do not
        // return.
        UnifiedBridge.EmitReceive(json);
    }


}
