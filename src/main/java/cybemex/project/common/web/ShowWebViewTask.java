/*
 * Carries out one bridge action for ShowWebViewActivity, selected by $id and applied to the string
 * captured at construction: 0 purchase, 1 profile, 2 goto, 3 fortune dialog, 4 keyword-routed
 * command, and any other id an award list. Purchases, dialogs and launches all use the activity as
 * their context, and closing actions call finish(). Command routing tests keywords in a fixed
 * order and forwards most matches that do not return early to UnifiedBridge.
 */
package cybemex.project.common.web;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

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

public final class ShowWebViewTask implements Runnable {
    /** Selects which bridge action {@link #run()} performs. */
    public final int $id;
    public final ShowWebViewActivity target;
    /**
     * Payload for the action; id 4 calls contains on it without a null check, so it must be
     * non-null there.
     */
    public final String data;

    public ShowWebViewTask(ShowWebViewActivity target, String data, int id) {
        this.$id = id;
        this.target = target;
        this.data = data;
    }

    @Override
    public final void run() {
        switch (this.$id) {
            case 0: {
                String data = this.data;
                CommonHelper.logInfoConcatenated("buy: ", data, "ShowWebViewActivity");
                KtUtils utils = KtUtils.INSTANCE;
                // Missing product details turn currency, price and name into empty strings; the
                // product id is still passed.
                ProductDetails details = utils.findProductDetails(data);
                PayActivity.startInAppPay(this.target, data, details == null ? "" : utils.getPriceCurrencyCode(details),
                        details == null ? "" : utils.getPrice(details), details != null ? details.getName() : "");
                return;
            }
            case 1: {
                String data = this.data;
                // The profile opens only when logAndTestEmpty returns false for data.
                if (!LogStringUtils.logAndTestEmpty("userId", data, "ShowWebViewActivity", data)) {
                    PersonalInfoActivity.Launch(this.target, data, true);
                }
                return;
            }
            case 2: {
                ShowWebViewActivity target = this.target;
                String data = this.data;
                // Empty or null input neither sends a goto nor finishes the activity.
                if (!TextUtils.isEmpty(data)) {
                    AppGotoManager.Companion.sendAppGotoToReact(data);
                    target.finish();
                }
                return;
            }
            case 3: {
                String data = this.data;
                PLog.logInfo("ShowWebViewActivity", "fortuneResult:" + data);
                FortuneResult result = GsonParser.getGson().fromJson(data, FortuneResult.class);
                // Shown without checking whether the activity is finishing, unlike the award list.
                new BoxAwardDialog(this.target, false, result).showBoxAwardDialog();
                return;
            }
            case 4: {
                String data = this.data;
                PLog.logInfo("ShowWebViewActivity", "sendJSCommend json =" + data);
                // Keywords are tested as openShareModal, ACTION_APP_GO_TO, doCapture,
                // ACTION_CLOSE_VIEW, ACTION_OPEN_SYSTEM_WEB, and the first match wins. Only
                // doCapture and ACTION_OPEN_SYSTEM_WEB return early; the other matches, and text
                // matching none, reach EmitReceive.
                boolean contains = data.contains("openShareModal");
                ShowWebViewActivity target = this.target;
                if (contains) {
                    TransportHelper.putTransportable("web_view", target.webView);
                } else if (data.contains("ACTION_APP_GO_TO")) {
                    JsCommendAppGoTo to = GsonParser.getGson().fromJson(data, JsCommendAppGoTo.class);
                    if (to != null) {
                        JsCommendAppGoTo.Param params = to.params;
                        // A goto without a url leaves the activity open, but the command is still
                        // forwarded.
                        if (params != null && !TextUtils.isEmpty(params.url)) {
                            AppGotoManager.Companion.sendAppGotoToReact(to.params.url);
                            target.finish();
                        }
                    }
                } else {
                    if (data.contains("doCapture")) {
                        ShowWebViewActivity activity = target;
                        Utils.h5ShareSave(activity.webView, activity, data);
                        return;
                    }
                    // finish() does not end this method; the command is forwarded after it.
                    if (data.contains("ACTION_CLOSE_VIEW")) {
                        target.finish();
                    } else if (data.contains("ACTION_OPEN_SYSTEM_WEB")) {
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
                                    target.startActivity(intent);
                                } catch (ActivityNotFoundException e) {
                                    PLog.logInfo("ShowWebViewActivity", "no activity for url:" + to.params.url);
                                }
                                return;
                            }
                        }
                        return;
                    }
                }
                UnifiedBridge.EmitReceive(data);
                return;
            }
            default: {
                String data = this.data;
                PLog.logInfo("ShowWebViewActivity", "data:" + data);
                // fastjson parses the award array; the dialog is created in any case but shown
                // only while the activity is not finishing.
                List list = JSON.parseArray(data, AwardInfo.class);
                ShowWebViewActivity target = this.target;
                BoxAwardDialog dialog = new BoxAwardDialog(target, false, (ArrayList) list);
                if (!target.isFinishing()) {
                    dialog.showBoxAwardDialog();
                }
                return;
            }
        }
    }
}
