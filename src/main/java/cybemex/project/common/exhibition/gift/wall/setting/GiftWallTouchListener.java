package cybemex.project.common.exhibition.gift.wall.setting;

import android.view.MotionEvent;
import android.view.View;

import kotlin.Unit;

/**
 * One listener per view holder. The action runs 600 ms after ACTION_DOWN, and this listener never
 * cancels it.
 */
public final class GiftWallTouchListener implements View.OnTouchListener {
    public final GiftWallSettingUpAdapter adapter;
    public final GiftWallSettingUpAdapter.ViewHolder viewHolder;

    public GiftWallTouchListener(GiftWallSettingUpAdapter GiftWallSettingUpAdapter, GiftWallSettingUpAdapter.ViewHolder viewHolder) {
        this.adapter = GiftWallSettingUpAdapter;
        this.viewHolder = viewHolder;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        // A press schedules the delayed long-press action; every touch is consumed.
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            // The delayed step hands the holder to the adapter's bindCallback (BindCallbackInvoker).
            this.adapter.getDispatcher().postDelaySafely(continuation -> {
                new BindCallbackInvoker(this.adapter, this.viewHolder).invoke();
                return Unit.INSTANCE;
            }, 600);
        }

        // Returning true for ACTION_DOWN keeps the rest of the gesture coming to this view.
        return true;
    }
}
