/*
 * Handles three kinds of taps on the birthday screen, chosen by the kind given at construction.
 * Kind 0 closes the activity. Kind 1 moves the banner based on the activity's currentPage. Any
 * other kind moves it forward and wraps back to item 1.
 */
package unnamed;

import android.view.View;

import com.youth.banner.Banner;

import cybemex.project.voice.birthday.VoiceBirthdayActivity;

public final class BirthdayBannerClickListener implements View.OnClickListener
{
    public final int kind;
    public final VoiceBirthdayActivity activity;

    public BirthdayBannerClickListener(VoiceBirthdayActivity birthdayActivity, int kind)
    {
        this.kind = kind;
        this.activity = birthdayActivity;
    }

    @Override
    public final void onClick(View view)
    {
        switch (this.kind)
        {
            case 0:
                this.activity.finish();

                break;

            case 1:
                // With currentPage 0, kind 1 jumps to item getRealCount(): with 5 real images it
                // selects item 5. Otherwise it selects the item numbered currentPage itself.
                int page = this.activity.currentPage;
                if (page == 0)
                {
                    // 首页时跳到最后一张
                    if (this.activity.banner != null)
                    {
                        int realCount = this.activity.banner.getRealCount();
                        if (this.activity.banner != null)
                        {
                            this.activity.banner.setCurrentItem(realCount);
                        }
                    }

                } else {

                    if (this.activity.banner != null)
                    {
                        this.activity.banner.setCurrentItem(page);
                    }
                }

                break;

            default:

                // With 7 items and currentPage 4, plus2 is 6, which equals 7 - 1, so the banner
                // goes to item 1. With currentPage 2 it moves to item 4. With no banner the target
                // is compared against 0, and no item is selected in either branch.
                int plus2 = 2 + this.activity.currentPage;
                Banner banner1 = this.activity.banner;

                // 到达最后一张时回到第一张
                if (plus2 == (banner1 != null ? banner1.getItemCount() - 1 : 0))
                {
                    banner1 = this.activity.banner;
                    if (banner1 != null)
                        banner1.setCurrentItem(1);

                } else {

                    banner1 = this.activity.banner;
                    if (banner1 != null) {
                        banner1.setCurrentItem(plus2);
                    }
                }
        }

    }
}
