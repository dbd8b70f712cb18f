/*
 * Handles three navigation buttons of the rings collection screen. Type 0 closes the activity,
 * type 1 pages forward and any other type pages back. Paging reads the activity's pager field,
 * moves one page with smooth scrolling and stops at either end.
 */
package unnamed;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import cybemex.couple.ring.RingsCollectActivity;

public final class RingsPagerClickListener implements View.OnClickListener {
    public final int type;
    public final RingsCollectActivity activity;

    public RingsPagerClickListener(RingsCollectActivity ringsCollectActivity, int i) {
        this.type = i;
        this.activity = ringsCollectActivity;
    }

    @Override
    public final void onClick(View view) {
        int itemCount;
        int type = this.type;
        RingsCollectActivity ringsCollectActivity = this.activity;
        switch (type) {
            case 0:
                ringsCollectActivity.finish();
                return;
            case 1:
                // Move to the next page unless already on the last one
                ViewPager2 viewPager2 = ringsCollectActivity.pager;
                if (viewPager2 != null) {
                    int currentItem = viewPager2.getCurrentItem();
                    // pager is read again at each step, and any read that finds it null ends the
                    // click with no change.
                    ViewPager2 countPager = ringsCollectActivity.pager;
                    RecyclerView.Adapter adapter;
                    // A pager without an adapter counts as zero items, so the bound check below
                    // fails and nothing moves.
                    if (countPager == null || (adapter = countPager.getAdapter()) == null) {
                        itemCount = 0;
                    } else {
                        itemCount = adapter.getItemCount();
                    }
                    // The pager moves only while a later page exists. With 5 items, page 3 goes to
                    // 4, but page 4 fails 4 < 4 and stays put.
                    if (currentItem < itemCount - 1) {
                        ViewPager2 nextPager = ringsCollectActivity.pager;
                        if (nextPager != null) {
                            // true makes the pager scroll smoothly to the next page instead of
                            // jumping.
                            nextPager.setCurrentItem(currentItem + 1, true);
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            default:
                // Move to the previous page unless already on the first one
                ViewPager2 backPager = ringsCollectActivity.pager;
                if (backPager != null) {
                    int position = backPager.getCurrentItem();
                    // Page 0 is the first page: from page 2 the pager scrolls to 1, and from page
                    // 0 nothing happens.
                    if (position > 0) {
                        ViewPager2 previousPager = ringsCollectActivity.pager;
                        if (previousPager != null) {
                            previousPager.setCurrentItem(position - 1, true);
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
        }
    }
}
