package unnamed;

import com.mirezo.action.Destroyable;
import com.mirezo.action.Keepable;

import java.util.ArrayList;

import cybemex.project.voice.model.VoiceBlackListMode;
import cybemex.werewolf.WerewolfBlacklistActivity;
import cybemex.werewolf.adapter.WerewolfBlacklistAdapter;

/**
 * Runs one of four UI updates, chosen by mode; modes 0 to 2 stand in WereWolfUiRunnableAside. target
 * and payload are cast per mode, so a constructor call that pairs them wrongly throws
 * ClassCastException only when run.
 */
public final class WereWolfUiRunnable implements Runnable {

    public final Object target;
    public final int index;
    public final Object payload;
    public final int mode;

    public WereWolfUiRunnable(Destroyable destroyable, int index, Object payload, int mode) {
        this.mode = mode;
        this.target = destroyable;
        this.index = index;
        this.payload = payload;
    }

    @Override
    public final void run() {
        switch (mode) {
            default: {
                WerewolfBlacklistActivity activity = (WerewolfBlacklistActivity) target;
                VoiceBlackListMode removedItem = (VoiceBlackListMode) payload;
                ArrayList<VoiceBlackListMode> allItems = activity.allItems;
                // ArrayList.remove(Object) drops only the first element equal to removedItem.
                if (!allItems.isEmpty()) {
                    allItems.remove(removedItem);
                }
                WerewolfBlacklistAdapter adapter = activity.adapter;
                // The adapter's list must shrink before notifyItemRemoved. index must be the
                // item's position in adapter.blacklist before removal.
                adapter.blacklist.remove(removedItem);
                adapter.notifyItemRemoved(index);
                return;
            }
        }
    }

    /**
     * The argument order differs from the other constructor: index comes before mode, and the
     * Keepable is stored as payload.
     */
    public WereWolfUiRunnable(Object target, Keepable keepable, int index, int mode) {
        this.mode = mode;
        this.target = target;
        this.payload = keepable;
        this.index = index;
    }
}
