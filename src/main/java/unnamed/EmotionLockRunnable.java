/*
 * Applies a captured EmotionLockList in one of two places. Type 0 stores its lock value in the
 * global user state, and any other type hands the whole list to MainActivity.
 */
package unnamed;

import com.nornedex.EmotionLockList;
import com.nornedex.GlobalUserState;
import com.quavonor.MainActivity;

import java.util.HashMap;

import cybemex.project.common.GlobalService;

public final class EmotionLockRunnable implements Runnable {

    public final int type;
    public final EmotionLockList lockList;

    public EmotionLockRunnable(EmotionLockList emotionLockList, int i) {
        this.type = i;
        this.lockList = emotionLockList;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.type) {
            case 0:
                // The field is only read so that GlobalService gets initialized.
                HashMap map = GlobalService.backgroundMusicMap;
                // Only the list's lock field is used on this path; the rest of the list is not
                // read here.
                GlobalUserState.getGlobalState().setLockEmotions(this.lockList.lock);
                return;
            default:
                MainActivity.applyEmotionLockList(this.lockList);
                return;
        }
    }
}
