/*
 * Applies an EmotionList on whatever thread runs it: kind 0 stores the list in GlobalUserState,
 * and any other kind hands it to MainActivity.applyEmotionList.
 */
package unnamed;

import com.nornedex.EmotionList;
import com.nornedex.GlobalUserState;
import com.quavonor.MainActivity;

public final class EmotionUpdateRunnable implements Runnable {

    public final int kind;
    public final EmotionList list;

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                EmotionList emotions = list;
                GlobalUserState.INSTANCE.setEmotions(emotions);
                break;

            default:
                MainActivity.applyEmotionList(list);
        }
    }

    public EmotionUpdateRunnable(EmotionList list, int kind) {
        this.kind = kind;
        this.list = list;
    }
}
