package unnamed;

import android.view.View;

import cybemex.werewolf.adapter.WerewolfSummonedAdapter;
import cybemex.werewolf.model.WerewolfObserverRoomItem;

/**
 * A click listener for one row of the werewolf summoned adapter. It reports the row's room item to
 * the adapter's option listener, as a recommend action for kind 0 or a join action for any other
 * kind.
 */
public final class SummonedItemClickListener implements View.OnClickListener {
    public final int kind;
    public final WerewolfSummonedAdapter adapter;
    public final WerewolfObserverRoomItem item;

    public SummonedItemClickListener(WerewolfSummonedAdapter adapter, WerewolfObserverRoomItem item, int kind) {
        this.kind = kind;
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:

                // The listener is read at click time, not when this object is built, and a click
                // is ignored while it is null.
                WerewolfSummonedAdapter.OnItemOptClickListener listener = adapter.listener;
                if (listener != null) {
                    listener.onRecommend(this.item);

                }
                break;
            default:
                WerewolfSummonedAdapter.OnItemOptClickListener listener2 = adapter.listener;
                if (listener2 != null) {
                    WerewolfObserverRoomItem item = this.item;
                    // Join passes only the item's room id and type, not the whole item.
                    listener2.onJoin(item.room_id, item.type);
                }
        }
    }
}
