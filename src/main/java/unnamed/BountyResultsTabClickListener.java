/*
 * Handles the clicks on a bounty results detail screen: id 0 closes the activity, and ids 1 to 3
 * plus any other value select tabs 0 to 3. Each tab click first updates the tab header through
 * showTab and then moves the ViewPager2 to the page with the same index, which keeps header and
 * page in step.
 */
package unnamed;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import cybemex.project.hig.bounty.activity.BountyResultsDetailActivity;

public final class BountyResultsTabClickListener implements View.OnClickListener {
    public final int id;
    public final BountyResultsDetailActivity activity;

    public BountyResultsTabClickListener(BountyResultsDetailActivity bountyResultsDetailActivity, int i) {
        this.id = i;
        this.activity = bountyResultsDetailActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.id;
        BountyResultsDetailActivity bountyResultsDetailActivity = this.activity;
        switch (i) {
            // Finishing the activity is all id 0 does; it changes no tab state.
            case 0: {
                bountyResultsDetailActivity.finish();
                return;
            }
            // Example: id 2 calls showTab(1) and then setCurrentItem(1). For ids 1 to 3 the page
            // index is always id minus one.
            case 1: {
                bountyResultsDetailActivity.showTab(0);
                // If viewPager is null, only the header changes and the click still returns
                // normally.
                ViewPager2 viewPager = bountyResultsDetailActivity.viewPager;
                if (viewPager != null) {
                    viewPager.setCurrentItem(0);
                    return;
                }
                return;
            }
            case 2: {
                bountyResultsDetailActivity.showTab(1);
                ViewPager2 viewPager = bountyResultsDetailActivity.viewPager;
                if (viewPager != null) {
                    viewPager.setCurrentItem(1);
                    return;
                }
                return;
            }
            case 3: {
                bountyResultsDetailActivity.showTab(2);
                ViewPager2 viewPager = bountyResultsDetailActivity.viewPager;
                if (viewPager != null) {
                    viewPager.setCurrentItem(2);
                    return;
                }
                return;
            }
            // Every id outside 0 to 3, including negative ids and ids above 4, selects the fourth
            // tab at index 3.
            default: {
                bountyResultsDetailActivity.showTab(3);
                ViewPager2 viewPager = bountyResultsDetailActivity.viewPager;
                if (viewPager != null) {
                    viewPager.setCurrentItem(3);
                    return;
                }
                return;
            }
        }
    }
}
