/*
 * Kotlin Function0 actions for the gift wall screen, chosen by caseIndex. They open the rank
 * screen, open the rules web page or switch the view pager's page. Every branch returns
 * Unit.INSTANCE, as a Kotlin caller expects.
 */
package unnamed;

import android.content.Intent;

import androidx.viewpager2.widget.ViewPager2;

import com.norvenex.transport.Constant;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import cybemex.project.common.exhibition.gift.wall.GiftWallActivity;
import cybemex.project.common.exhibition.gift.wall.GiftWallRankActivity;
import cybemex.project.common.utils.ReportUtils;
import cybemex.project.common.web.WebViewActivity;

/**
 * The stored activity is used as the Context for new Intents and as the owner of the view pager.
 */
public final class GiftWallFunction implements Function0 {
    public final GiftWallActivity activity;
    public final int caseIndex;

    public GiftWallFunction(GiftWallActivity giftWallActivity, int i) {
        this.caseIndex = i;
        this.activity = giftWallActivity;
    }

    @Override
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        GiftWallActivity activity = this.activity;
        switch (this.caseIndex) {
            // Cases 0 and 1 do the same thing: start GiftWallRankActivity and then report the
            // favorite-list click. The report is sent after startActivity, which only queues the
            // launch.
            case 0:
                Intent intent = new Intent(activity, GiftWallRankActivity.class);
                activity.startActivity(intent);
                ReportUtils.INSTANCE.giftFavoriteGiftsListClicked();
                return unit;
            case 1:
                Intent intent2 = new Intent(activity, GiftWallRankActivity.class);
                activity.startActivity(intent2);
                ReportUtils.INSTANCE.giftFavoriteGiftsListClicked();
                return unit;
            case 2:
                // The rules URL is the request base from Constant plus a fixed path whose
                // hideBack=true query is sent to the page. The third argument true is passed on to
                // startWithoutTitle.
                WebViewActivity.startWithoutTitle(activity, Constant.getRequestUrl() + "/hl/actions/liwushoucang_rule?hideBack=true", true);
                return unit;
            case 3:
                // Case 3 selects page 0. The default selects page 1, so any index of 4 or more
                // also lands on page 1. A null pager makes the branch do nothing.
                ViewPager2 viewPager2 = activity.viewPager;
                if (viewPager2 != null) {
                    viewPager2.setCurrentItem(0);
                }
                return unit;
            default:
                ViewPager2 viewPager22 = activity.viewPager;
                if (viewPager22 != null) {
                    viewPager22.setCurrentItem(1);
                }
                return unit;
        }
    }
}
