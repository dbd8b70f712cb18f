/*
 * Carries one request from the web page's JS bridge to its hosting activity as a Runnable. run
 * switches on caseIndex to do one of several things: show an award dialog from a fortune result or
 * an award list, jump to an app destination and close the page, recolor the title and status bars,
 * pass a JS command back to WebViewJsBridge.handleJsCommand, start an in-app purchase, or open a
 * user's profile. The bridge, the data and the index are fixed at construction. Every branch
 * reaches the activity through callback.activity, so the bridge must still hold it when run
 * executes. Branches touch views and launch activities, so the task has to run on the UI thread.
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
 * Runs one action on the activity held in callback.activity, chosen by caseIndex, using data as its
 * argument. The index order differs from WebViewSingleInstanceCallbackTask, so the creator's index
 * must match this switch.
 */
public final class WebViewCallbackTask implements Runnable {
    public final int caseIndex;
    public final WebViewJsBridge callback;
    public final String data;

    public WebViewCallbackTask(WebViewJsBridge bridge, String str, int i) {
        this.caseIndex = i;
        this.callback = bridge;
        this.data = str;
    }

    @Override
    public final void run() {
        switch (caseIndex) {
            case 0: {
                PLog.logInfo("WebViewActivity", "fortuneResult:" + this.data);
                // Gson maps the JSON in data onto a FortuneResult; malformed JSON throws out of
                // run, since this case has no try block.
                FortuneResult fortuneResult = GsonParser.getGson().fromJson(this.data, FortuneResult.class);
                // The new dialog is stored on the activity's boxAwardDialog field, replacing any
                // earlier one, and is shown right away.
                this.callback.activity.boxAwardDialog = new BoxAwardDialog(this.callback.activity, false, fortuneResult);
                this.callback.activity.boxAwardDialog.showBoxAwardDialog();
                return;
            }
            case 1:
                // TextUtils.isEmpty treats null and "" alike, so either one skips both the jump
                // and the finish.
                if (!TextUtils.isEmpty(this.data)) {
                    AppGotoManager.Companion.sendAppGotoToReact(this.data);
                    this.callback.activity.finish();
                }
                return;
            case 2:
                // Color.parseColor throws IllegalArgumentException on an unknown color string.
                // Because the first parse fails before any change, neither bar is touched. Example
                // inputs are "#FF3366" or "red".
                try {
                    this.callback.activity.titleContainer.setBackgroundColor(Color.parseColor(this.data));
                    this.callback.activity.statusBarView.setVisibility(View.VISIBLE);
                    this.callback.activity.statusBarView.setBackgroundColor(Color.parseColor(this.data));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            case 3:
                // Parsing and handling of the command stay in the bridge's static handler, which
                // receives the bridge itself as context.
                WebViewJsBridge.handleJsCommand(this.callback, this.data);
                return;
            case 4: {
                PLog.logInfo("WebViewActivity", "data:" + this.data);
                // fastjson reads data as a JSON array of AwardInfo; the ArrayList cast picks the
                // list-taking BoxAwardDialog constructor over the FortuneResult one.
                List parseArray = JSON.parseArray(this.data, AwardInfo.class);
                this.callback.activity.boxAwardDialog = new BoxAwardDialog(this.callback.activity, false, (ArrayList) parseArray);
                // The dialog is always built and stored, but shown only while the activity is not
                // finishing, so no window is attached to an activity that is closing.
                if (!this.callback.activity.isFinishing()) {
                    this.callback.activity.boxAwardDialog.showBoxAwardDialog();
                }
                return;
            }
            case 5: {
                CommonHelper.logWithPrefix("buy: ", this.data, "WebViewActivity");
                KtUtils ktUtils = KtUtils.INSTANCE;
                // data is used as the product id. When findProductDetails returns null, currency,
                // price and name all go to PayActivity as empty strings, and the purchase screen
                // still starts.
                ProductDetails productDetails = ktUtils.findProductDetails(this.data);
                PayActivity.startInAppPay(this.callback.activity, this.data,
                        productDetails == null ? "" : ktUtils.getPriceCurrencyCode(productDetails),
                        productDetails == null ? "" : ktUtils.getPrice(productDetails),
                        productDetails != null ? productDetails.getName() : "");
                return;
            }
            default:
                // Any index outside 0 to 5 lands here, with data used as a user id. The profile
                // opens only when logAndCheckEmpty, which also receives the id for logging,
                // returns false.
                if (!LogStringUtils.logAndCheckEmpty("userId", this.data, "WebViewActivity", this.data)) {
                    PersonalInfoActivity.Launch(this.callback.activity, this.data, true);
                }
                return;
        }
    }
}
