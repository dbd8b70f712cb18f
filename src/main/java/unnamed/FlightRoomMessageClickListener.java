/*
 * Handles clicks on the flight room message screen. Kind 0 finishes the activity, kind 1 switches
 * the message pager to page 0, and any other kind switches it to page 1.
 */
package unnamed;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import cybemex.norlevik.activity.FlightRoomMessageActivity;

public final class FlightRoomMessageClickListener implements View.OnClickListener {
    public final int kind;
    public final FlightRoomMessageActivity target;

    public FlightRoomMessageClickListener(FlightRoomMessageActivity flightRoomMessageActivity, int i) {
        kind = i;
        target = flightRoomMessageActivity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                FlightRoomMessageActivity flightRoomMessageActivity = this.target;
                flightRoomMessageActivity.finish();
                return;
            case 1:
                ViewPager2 viewPager2 = this.target.messagePager;
                // If the pager has not been set, the click does nothing.
                if (viewPager2 != null) {
                    viewPager2.setCurrentItem(0);
                    return;
                }
                return;
            // Covers kind 2 and any other value not matched above.
            default:
                ViewPager2 viewPager22 = this.target.messagePager;
                if (viewPager22 != null) {
                    viewPager22.setCurrentItem(1);
                    return;
                }
                return;
        }
    }
}
