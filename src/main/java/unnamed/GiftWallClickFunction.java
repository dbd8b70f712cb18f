/*
 * Supplies gift wall card screen actions as a Kotlin no-argument function that always returns
 * Unit. Id 0 opens the gift wall ranking screen and then reports the favorite-gifts-list click.
 * Any other id opens the rule page in a web view with no title bar.
 */
package unnamed;

import android.content.Intent;

import com.norvenex.transport.Constant;

import kotlin.Unit;

import cybemex.project.common.exhibition.gift.wall.GiftWallCardInfoActivity;
import cybemex.project.common.exhibition.gift.wall.GiftWallRankActivity;
import cybemex.project.common.utils.ReportUtils;
import cybemex.project.common.web.WebViewActivity;

public final class GiftWallClickFunction implements kotlin.jvm.functions.Function0 {
    public final GiftWallCardInfoActivity activity;
    public final int id;

    public GiftWallClickFunction(GiftWallCardInfoActivity giftWallCardInfoActivity, int i) {
        this.id = i;
        this.activity = giftWallCardInfoActivity;
    }

    public final Object invoke() {
        Object obj = Unit.INSTANCE;
        switch (this.id) {
            case 0:
                GiftWallCardInfoActivity giftWallCardInfoActivity = this.activity;
                giftWallCardInfoActivity.startActivity(new Intent(giftWallCardInfoActivity, GiftWallRankActivity.class));
                ReportUtils.INSTANCE.giftFavoriteGiftsListClicked();
                return obj;
            default:
                GiftWallCardInfoActivity giftWallCardInfoActivity2 = this.activity;
                // The URL is the configured request base followed by a fixed rule path that
                // carries hideBack=true as a query parameter.
                WebViewActivity.startWithoutTitle(giftWallCardInfoActivity2, Constant.getRequestUrl() + "/hl/actions/liwushoucang_rule?hideBack=true", true);
                return obj;
        }
    }
}
