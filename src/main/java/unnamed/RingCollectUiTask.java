/*
 * UI task for the ring collection screen, with the mode picked by which constructor is used. Mode
 * 0 marks the given collection as collected, locks the reward button in its collected style and
 * shows a success toast. Mode 1 raises the current level of every collection that has a positive
 * level value, refreshes their status, and resets the button to a clickable play state whose click
 * runs a RingCollectionAction for the stored collection.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.garteria.ToastToolKit;

import java.util.List;

import cybemex.couple.R;
import cybemex.couple.ring.RingsCollectActivity;
import cybemex.couple.ring.model.RingCollection;
import cybemex.project.common.utils.ExtensionKt;

public final class RingCollectUiTask implements Runnable {

    public final int mode;

    public final RingsCollectActivity activity;
    public final RingCollection.Collection collection;

    /**
     * Argument order alone selects the mode: (activity, collection) gives mode 1 and (collection,
     * activity) gives mode 0, so swapping the arguments changes the behaviour.
     */
    public RingCollectUiTask(RingsCollectActivity activity, RingCollection.Collection collection) {
        this.mode = 1;
        this.activity = activity;
        this.collection = collection;
    }

    public RingCollectUiTask(RingCollection.Collection collection, RingsCollectActivity activity) {
        this.mode = 0;
        this.collection = collection;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                // reward collected: lock the button in its "collected" look
                this.collection.status = 2;
                // rewardButton may be null and is checked before each step; with no button, only
                // the status change and the toast happen.
                if (activity.rewardButton != null) {
                    activity.rewardButton.setClickable(false);
                }
                if (activity.rewardButton != null) {
                    activity.rewardButton.setBackgroundResource(R.drawable.ico_cp_button5);
                }
                if (activity.rewardButton != null) {
                    activity.rewardButton.setText(R.string.couple_cp_ring_collected);
                }
                if (activity.rewardButton != null) {
                    activity.rewardButton.setTextColor(ContextCompat.getColor(activity, com.R.color.color_FFFFFF));
                }
                ToastToolKit.showRes(com.R.string.award_success);
                break;
            case 1:
                // level up every collection that has a level value, then re-enable the button
                if (activity.collections != null) {
                    List list = activity.collections;
                    for (Object next : list) {
                        // Example: an entry with lvl_val 3 and current_lvl_val 1 ends at 2 and
                        // then recomputes its status, while an entry with lvl_val 0 is skipped.
                        if (((RingCollection.Collection) next).lvl_val > 0) {
                            ((RingCollection.Collection) next).current_lvl_val++;
                            ((RingCollection.Collection) next).updateStatus();
                        }
                    }
                }
                if (activity.rewardButton != null) {
                    activity.rewardButton.setClickable(true);
                }
                if (activity.rewardButton != null) {
                    activity.rewardButton.setVisibility(View.VISIBLE);
                }
                if (activity.rewardButton != null) {
                    activity.rewardButton.setBackgroundResource(R.drawable.ico_cp_button3);
                }
                if (activity.rewardButton != null) {
                    activity.rewardButton.setText(R.string.couple_cp_ring_level_play);
                }
                if (activity.rewardButton != null) {
                    activity.rewardButton.setTextColor(ContextCompat.getColor(activity, com.R.color.color_FFFFFF));
                }
                if (activity.rewardButton != null) {
                    TextView textView = activity.rewardButton;
                    // The new listener captures the same collection this task holds and uses mode
                    // 0 of RingCollectionAction.
                    ExtensionKt.setOnClickListenerWithProtector(textView, new RingCollectionAction(activity, collection, 0));
                    break;
                }
                break;
        }
    }
}
