/*
 * Turns one call from WebJsInterface into UI work on the owning single-instance page. run switches
 * on caseIndex to do one of several things: show award dialogs from a JSON list or a fortune
 * result, recolor the title and status bars, jump to an app destination and close, start an in-app
 * purchase, hand a JS message back to the interface, or open a user profile. The interface, the
 * data and the index are fixed when the task is built. Every branch reaches the page through
 * callback.owner, so owner must still be set when run executes. Branches touch views, so the task
 * has to run on the UI thread.
 */
package cybemex.project.common.web;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.android.billingclient.api.ProductDetails;
import com.garteria.PLog;

import java.util.ArrayList;
import java.util.List;

import cybemex.project.common.activity.PersonalInfoActivity;
import cybemex.project.common.dialog.BoxAwardDialog;
import cybemex.project.common.model.AwardInfo;
import cybemex.project.common.model.FortuneResult;
import cybemex.project.common.pay.PayActivity;
import cybemex.project.common.tool.GsonParser;
import cybemex.project.common.utils.AppGotoManager;
import cybemex.project.common.utils.KtUtils;

import unnamed.LogStringUtils;
import unnamed.CommonHelper;

/**
 * Runs one action on callback.owner chosen by caseIndex: 0 award list, 1 bar colors, 2 app jump,
 * 3 fortune result, 4 purchase, 5 JS message. This order differs from WebViewCallbackTask.
 */
public final class WebViewSingleInstanceCallbackTask implements Runnable {
    public final int caseIndex;
    public final WebJsInterface callback;
    public final String data;

    public WebViewSingleInstanceCallbackTask(WebJsInterface bridge, String str, int i) {
        this.caseIndex = i;
        this.callback = bridge;
        this.data = str;
    }

    @Override
    public final void run() {
        switch (caseIndex) {
            case 0: {
                PLog.logInfo("WebViewSingleInstanceActivity", "data:" + this.data);
                // fastjson reads data as a JSON array of AwardInfo; the ArrayList cast picks the
                // list-taking dialog constructor over the FortuneResult one.
                List parseArray = JSON.parseArray(this.data, AwardInfo.class);
                this.callback.owner.boxAwardDialog = new BoxAwardDialog(this.callback.owner, false, (ArrayList) parseArray);
                // The dialog is always built and stored on owner.boxAwardDialog, but shown only
                // while the page is not finishing, so no window is attached to a closing activity.
                if (!this.callback.owner.isFinishing()) {
                    this.callback.owner.boxAwardDialog.showBoxAwardDialog();
                }
                return;
            }
            case 1:
                // A malformed color throws on the first parse, so both bars stay unchanged and the
                // status bar stays hidden.
                try {
                    this.callback.owner.titleViewContainer.setBackgroundColor(Color.parseColor(this.data));
                    this.callback.owner.statusBarView.setVisibility(View.VISIBLE);
                    this.callback.owner.statusBarView.setBackgroundColor(Color.parseColor(this.data));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            case 2:
                // TextUtils.isEmpty treats null and "" alike, so either one skips both the jump
                // and the finish.
                if (!TextUtils.isEmpty(this.data)) {
                    AppGotoManager.Companion.sendAppGotoToReact(this.data);
                    this.callback.owner.finish();
                }
                return;
            case 3: {
                PLog.logInfo("WebViewSingleInstanceActivity", "fortuneResult:" + this.data);
                // Gson fills a FortuneResult from data; malformed JSON throws out of run, as this
                // case has no try block.
                FortuneResult fortuneResult = GsonParser.getGson().fromJson(this.data, FortuneResult.class);
                this.callback.owner.boxAwardDialog = new BoxAwardDialog(this.callback.owner, false, fortuneResult);
                // As with the award list, the dialog replaces any earlier one on the field but is
                // shown only while the page is not finishing.
                if (!this.callback.owner.isFinishing()) {
                    this.callback.owner.boxAwardDialog.showBoxAwardDialog();
                }
                return;
            }
            case 4: {
                CommonHelper.logWithPrefix("buy: ", this.data, "WebViewSingleInstanceActivity");
                KtUtils ktUtils = KtUtils.INSTANCE;
                // data is used as the product id. When findProductDetails returns null, currency,
                // price and name are sent to PayActivity as empty strings, and the purchase screen
                // still starts.
                ProductDetails productDetails = ktUtils.findProductDetails(this.data);
                PayActivity.startInAppPay(this.callback.owner, this.data,
                        productDetails == null ? "" : ktUtils.getPriceCurrencyCode(productDetails),
                        productDetails == null ? "" : ktUtils.getPrice(productDetails),
                        productDetails != null ? productDetails.getName() : "");
                return;
            }
            case 5:
                // Parsing and handling of the message stay in WebJsInterface's static handler,
                // which receives the interface as context.
                WebJsInterface.handleJsCommend(this.callback, this.data);
                return;
            default:
                // Any index outside 0 to 5 lands here, with data used as a user id. The profile
                // opens only when logAndCheckEmpty, which also receives the id for logging,
                // returns false.
                if (!LogStringUtils.logAndCheckEmpty("userId", this.data, "WebViewSingleInstanceActivity", this.data)) {
                    PersonalInfoActivity.Launch(this.callback.owner, this.data, true);
                }
                return;
        }
    }
}
