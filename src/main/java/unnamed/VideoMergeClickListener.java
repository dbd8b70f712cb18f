/*
 * Handles clicks on a video merge dialog that has two tabs. Kind 0 dismisses the dialog. Kind 1
 * shows page 0 with the comments title background visible and the gift one hidden, and any other
 * kind shows page 1 with the two backgrounds reversed.
 */
package unnamed;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import cybemex.liteVideo.diaog.VideoMergeDialog;

public final class VideoMergeClickListener implements View.OnClickListener {
    public final int kind;
    public final VideoMergeDialog target;

    public VideoMergeClickListener(VideoMergeDialog videoMergeDialog, int i) {
        kind = i;
        target = videoMergeDialog;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                this.target.dismiss();
                return;
            case 1:
                VideoMergeDialog videoMergeDialog = this.target;
                ViewPager2 viewPager2 = videoMergeDialog.viewPager;
                // The pager and both backgrounds are null-checked one by one, so a missing pager
                // still lets the title backgrounds update.
                if (viewPager2 != null) {
                    viewPager2.setCurrentItem(0);
                }
                View view2 = videoMergeDialog.giftTitleBg;
                if (view2 != null) {
                    // Making one background GONE and the other VISIBLE marks which tab is
                    // selected.
                    view2.setVisibility(View.GONE);
                }
                View view3 = videoMergeDialog.commentsTitleBg;
                if (view3 != null) {
                    view3.setVisibility(View.VISIBLE);
                    return;
                }
                return;
            // Covers kind 2 and any other value; it mirrors case 1 with the page and backgrounds
            // swapped.
            default:
                VideoMergeDialog videoMergeDialog2 = this.target;
                ViewPager2 viewPager22 = videoMergeDialog2.viewPager;
                if (viewPager22 != null) {
                    viewPager22.setCurrentItem(1);
                }
                View view4 = videoMergeDialog2.giftTitleBg;
                if (view4 != null) {
                    view4.setVisibility(View.VISIBLE);
                }
                View view5 = videoMergeDialog2.commentsTitleBg;
                if (view5 != null) {
                    view5.setVisibility(View.GONE);
                    return;
                }
                return;
        }
    }
}
