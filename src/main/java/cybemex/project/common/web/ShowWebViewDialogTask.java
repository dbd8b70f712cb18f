/*
 * Performs one action for ShowWebViewDialog, selected by $id and applied to the string captured at
 * construction. An action launches something from the dialog's context or activity, parses the
 * payload into an award dialog, sends a goto, or routes a command string by keyword. Closing uses
 * dismiss() and re-showing uses show(). The dialog's fields are read when run() executes, not when
 * the task is built.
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

/**
 * Bridge actions for ShowWebViewDialog, reaching its activity, context, web view and log tag
 * through ShowWebViewDialog's fields and closing with dismiss(). Ids: 0 buy, 1 fortune, 2
 * JS command, 3 direct RN command, 4 profile, 5 award list, any other goto.
 */
public final class ShowWebViewDialogTask implements Runnable {
    /** Selects which bridge action {@link #run()} performs. */
    public final int $id;
    public final ShowWebViewDialog target;
    /**
     * Payload for the action; id 2 calls contains on it without a null check, so it must be
     * non-null there.
     */
    public final String data;

    public ShowWebViewDialogTask(ShowWebViewDialog showWebViewDialog, String str, int id) {
        this.$id = id;
        this.target = showWebViewDialog;
        this.data = str;
    }

    @Override
    public final void run() {
        switch (this.$id) {
            case 0: {
                ShowWebViewDialog target = this.target;
                String tag = target.TAG;
                String str = this.data;
                CommonHelper.logInfoConcatenated("buy: ", str, tag);
                KtUtils utils = KtUtils.INSTANCE;
                // With no product details found, currency, price and name are passed as empty
                // strings; the product id is still passed.
                ProductDetails details = utils.findProductDetails(str);
                PayActivity.startInAppPay(target.mContext, str,
                        details == null ? "" : utils.getPriceCurrencyCode(details),
                        details == null ? "" : utils.getPrice(details), details != null ? details.getName() : "");
                return;
            }
            case 1: {
                ShowWebViewDialog target = this.target;
                String tag = target.TAG;
                String str = this.data;
                PLog.logInfo(tag, "fortuneResult:" + str);
                // The fortune dialog is built on mActivity and shown without a finishing check.
                FortuneResult result = GsonParser.getGson().fromJson(str, FortuneResult.class);
                new BoxAwardDialog(target.mActivity, false, result).showBoxAwardDialog();
                return;
            }
            case 2: {
                ShowWebViewDialog target = this.target;
                String tag = target.TAG;
                String str = this.data;
                PLog.logInfo(tag, "sendJSCommend json =" + str);
                // The first matching keyword wins. doCapture and ACTION_OPEN_SYSTEM_WEB return;
                // every other match, and unmatched text, reach EmitReceive. Example: a string
                // containing both ACTION_CLOSE_VIEW and ACTION_SHOW_POP_VIEW dismisses the dialog
                // and never shows it.
                if (str.contains("openShareModal")) {
                    TransportHelper.putTransportable("web_view", target.mWebView);
                } else if (str.contains("ACTION_APP_GO_TO")) {
                    JsCommendAppGoTo jsCommandGoTo = GsonParser.getGson().fromJson(str, JsCommendAppGoTo.class);
                    // Needs a parsed command with a non-empty params.url; otherwise nothing is
                    // sent, the dialog stays open, and the command is still forwarded below.
                    if (jsCommandGoTo != null && jsCommandGoTo.params != null && !TextUtils.isEmpty(jsCommandGoTo.params.url)) {
                        AppGotoManager.Companion.sendAppGotoToReact(jsCommandGoTo.params.url);
                        target.dismiss();
                    }
                } else if (str.contains("doCapture")) {
                    // Capture uses the dialog's owner activity rather than mActivity or mContext.
                    Utils.h5ShareSave(target.mWebView, target.getOwnerActivity(), str);
                    return;
                } else if (str.contains("ACTION_CLOSE_VIEW")) {
                    target.dismiss();
                } else if (str.contains("ACTION_SHOW_POP_VIEW")) {
                    // show() is skipped while the host activity is finishing; any exception from
                    // showing is printed and swallowed, and the command is then forwarded.
                    try {
                        if (!target.mActivity.isFinishing()) {
                            target.show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (str.contains("ACTION_OPEN_SYSTEM_WEB")) {
                    JsCommendAppGoTo jsCommandAppGoto = GsonParser.getGson().fromJson(str, JsCommendAppGoTo.class);
                    if (jsCommandAppGoto != null && jsCommandAppGoto.params != null && !TextUtils.isEmpty(jsCommandAppGoto.params.url)) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(jsCommandAppGoto.params.url));
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        // Only browsable-capable activities qualify; if none matches,
                        // the url is logged and not opened. A command without a url is dropped.
                        try {
                            // Started through the dialog's own context, not mContext or mActivity.
                            target.getContext().startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            PLog.logInfo(tag, "no activity for url:" + jsCommandAppGoto.params.url);
                        }
                        return;
                    }
                    return;
                }
                UnifiedBridge.EmitReceive(str);
                return;
            }
            case 3: {
                String tag = this.target.TAG;
                String str = this.data;
                PLog.logInfo(tag, "sendJSCommendToRN json=" + str);
                // Skips keyword routing and passes the raw string straight to the React Native
                // side.
                UnifiedBridge.Api().SendCommendIntoRNDirectly(str);
                return;
            }
            case 4: {
                ShowWebViewDialog target = this.target;
                String tag = target.TAG;
                String str = this.data;
                // The profile opens from mContext only when logAndTestEmpty returns false.
                if (!LogStringUtils.logAndTestEmpty("userId", str, tag, str)) {
                    PersonalInfoActivity.Launch(target.mContext, str, true);
                }
                return;
            }
            case 5: {
                ShowWebViewDialog target = this.target;
                String tag = target.TAG;
                String str = this.data;
                PLog.logInfo(tag, "data:" + str);
                List list = JSON.parseArray(str, AwardInfo.class);
                // The dialog is built on mContext but shown only while mActivity is not finishing.
                BoxAwardDialog dialog = new BoxAwardDialog(target.mContext, false, (ArrayList) list);
                if (!target.mActivity.isFinishing()) {
                    dialog.showBoxAwardDialog();
                }
                return;
            }
            default: {
                ShowWebViewDialog target = this.target;
                String str = this.data;
                // Empty or null input is ignored; otherwise the goto is sent to React first and
                // only then is the dialog dismissed.
                if (!TextUtils.isEmpty(str)) {
                    AppGotoManager.Companion.sendAppGotoToReact(str);
                    target.dismiss();
                }
                return;
            }
        }
    }
}
