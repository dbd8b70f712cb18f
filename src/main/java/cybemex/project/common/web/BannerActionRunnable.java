/*
 * Performs one request from the banner page's JavaScript bridge when run. Depending on action it
 * forwards a bridge command, opens a user profile, shows an award dialog from a JSON list or a
 * fortune result, starts an in-app purchase, forwards a URL and closes the page, or recolors the
 * title bar and status bar. Every branch reads the single string in data and acts on the activity
 * held in the bridge's owner field.
 */
package cybemex.project.common.web;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;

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

import unnamed.CommonHelper;
import unnamed.LogStringUtils;

/**
 * Runs one of several BannerWebViewActivity actions on the given data, chosen by {@code action}.
 */
public final class BannerActionRunnable implements Runnable {

    /**
     * Values 0 to 5 pick the named branches; any other value, negative ones included, falls
     * through to the color branch.
     */
    public final int action;
    public final BannerJsBridge owner;
    /**
     * Its meaning depends on action: a bridge command, a user id, JSON text, a product code, a URL
     * or a color string.
     */
    public final String data;

    public BannerActionRunnable(BannerJsBridge owner, String data, int action) {
        this.action = action;
        this.owner = owner;
        this.data = data;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0:
                BannerJsBridge.dispatchJsCommand(owner, data);
                return;
            case 1: {
                String userId = data;
                // Stops without opening the profile when the helper returns true for the given id.
                if (LogStringUtils.logAndTestEmpty("userId", userId, "BannerWebViewActivity", userId)) {
                    return;
                }
                PersonalInfoActivity.Launch(owner.owner, userId, true);
                return;
            }
            case 2: {
                String awardData = data;
                PLog.logInfo("BannerWebViewActivity", "data:" + awardData);
                // fastjson parses the text as a JSON array, one AwardInfo per element. The dialog
                // field on the activity is replaced before the finishing check, so it changes even
                // when nothing is shown.
                List<AwardInfo> awardInfo = JSON.parseArray(awardData, AwardInfo.class);
                owner.owner.boxAwardDialog = new BoxAwardDialog(owner.owner, false, (ArrayList<AwardInfo>) awardInfo);
                if (!owner.owner.isFinishing()) {
                    owner.owner.boxAwardDialog.showBoxAwardDialog();
                }
                return;
            }

            case 3: {
                String productCode = data;
                CommonHelper.logInfoConcatenated("buy: ", productCode, "BannerWebViewActivity");
                String currencyCode = "";
                String price = "";
                String currencyNumCode = "";
                KtUtils product = KtUtils.INSTANCE;
                // When no product matches the code, all three strings stay empty and the purchase
                // still starts with just the code. currencyNumCode receives the product name from
                // getName().
                ProductDetails productDetails = product.findProductDetails(productCode);
                if (productDetails != null) {
                    currencyCode = product.getPriceCurrencyCode(productDetails);
                }
                if (productDetails != null) {
                    price = product.getPrice(productDetails);
                }
                if (productDetails != null) {
                    currencyNumCode = productDetails.getName();
                }
                PayActivity.startInAppPay(owner.owner, productCode, currencyCode, price, currencyNumCode);
                return;
            }
            case 4: {
                String fortuneResultJson = data;
                PLog.logInfo("BannerWebViewActivity", "fortuneResult:" + fortuneResultJson);
                // Gson maps the JSON object onto FortuneResult, and the same dialog steps as
                // action 2 follow.
                FortuneResult fortuneResult = GsonParser.getGson().fromJson(fortuneResultJson, FortuneResult.class);
                owner.owner.boxAwardDialog = new BoxAwardDialog(owner.owner, false, fortuneResult);
                if (!owner.owner.isFinishing()) {
                    owner.owner.boxAwardDialog.showBoxAwardDialog();
                }
                return;
            }
            case 5: {
                String url = data;
                // A null or empty URL does nothing; otherwise the URL is passed on and the page is
                // finished right after.
                if (TextUtils.isEmpty(url)) {
                    return;
                }
                AppGotoManager.Companion.sendAppGotoToReact(url);
                owner.owner.finish();
                return;
            }
            default:
                String hexValue = data;
                try {
                    // Color.parseColor throws on text it cannot read, such as "#12", before any
                    // color is set. For "#FF0000", both the title container and the status bar
                    // turn red.
                    owner.owner.titleViewContainer.setBackgroundColor(Color.parseColor(hexValue));

                    Window window = owner.owner.getWindow();
                    // The status bar color set below only takes effect while the window draws the
                    // system bar backgrounds, so this flag is added first.
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    //设置状态栏背景色,此处可进行设置传过来的值
                    window.setStatusBarColor(Color.parseColor(hexValue));

                } catch (Exception e) {
                    try {
                        e.printStackTrace();
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                }
                return;
        }
    }
}
