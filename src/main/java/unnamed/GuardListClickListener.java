/*
 * One click listener serves four actions on a GuardListActivity, chosen by the kind fixed at
 * construction: close the activity, show page 0 or page 1 of its ViewPager2 while swapping the two
 * tab icons, or open the gift-instructions web page. The activity's viewPager and tab views are
 * read when the click happens. Any of them that is still null is skipped rather than causing a
 * crash.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;

import androidx.viewpager2.widget.ViewPager2;

import com.norvenex.transport.Constant;

import cybemex.project.common.web.WebViewActivity;
import cybemex.project.guard.GuardListActivity;

public final class GuardListClickListener implements View.OnClickListener {
    /**
     * Selects the onClick branch: 0 closes, 1 and 2 pick a page, and every other value, including
     * negatives, opens the web page.
     */
    public final int kind;
    public final GuardListActivity activity;

    public GuardListClickListener(GuardListActivity guardListActivity, int i) {
        this.kind = i;
        this.activity = guardListActivity;
    }

    @Override
    public final void onClick(View view) {
        int i = this.kind;
        if (i == 0) {
            this.activity.finish();
        } else if (i == 1) {
            // select the first page and swap the tab icons accordingly
            ViewPager2 viewPager = this.activity.viewPager;
            if (viewPager != null) {
                viewPager.setCurrentItem(0);
            }
            ImageView firstTabIcon = this.activity.weekView;
            if (firstTabIcon != null) {
                // Each page branch gives one tab its selected icon and the other its normal icon.
                // weekView switches between totalSelectedIcon and totalNormalIcon, and totalView
                // between weekNormalIcon and weekSelectedIcon.
                firstTabIcon.setImageResource(this.activity.totalSelectedIcon);
            }
            ImageView secondTabIcon = this.activity.totalView;
            if (secondTabIcon != null) {
                secondTabIcon.setImageResource(this.activity.weekNormalIcon);
            }
        } else if (i == 2) {
            // select the second page and swap the tab icons accordingly
            ViewPager2 viewPager = this.activity.viewPager;
            if (viewPager != null) {
                viewPager.setCurrentItem(1);
            }
            ImageView firstTabIcon = this.activity.weekView;
            if (firstTabIcon != null) {
                firstTabIcon.setImageResource(this.activity.totalNormalIcon);
            }
            ImageView secondTabIcon = this.activity.totalView;
            if (secondTabIcon != null) {
                secondTabIcon.setImageResource(this.activity.weekSelectedIcon);
            }
        } else {
            // The URL is the base URL from Constant followed by a fixed path with hideBack=true,
            // and the title colour is passed as a hex string.
            WebViewActivity.startWithTitleColor(this.activity, Constant.getBaseUrl() + "/hl/app/guard_gift_instructions?hideBack=true", "#33170D");
        }
    }
}
