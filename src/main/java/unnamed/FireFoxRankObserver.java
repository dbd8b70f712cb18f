/*
 * LiveData observer that forwards value changes to FireFoxRankManager. Kind 0 treats the value as
 * an Integer rank code, and any other kind treats it as a Boolean finished flag.
 */
package unnamed;

import androidx.lifecycle.Observer;

import com.android.firefox.manager.FireFoxRankManager;

public final class FireFoxRankObserver implements Observer {
    public final int kind;
    public final FireFoxRankManager manager;

    public FireFoxRankObserver(FireFoxRankManager fireFoxRankManager, int i) {
        this.kind = i;
        this.manager = fireFoxRankManager;
    }

    @Override
    public final void onChanged(Object obj) {
        // The cast follows kind, so a kind-0 observer attached to a Boolean source would throw
        // ClassCastException; null values pass either cast.
        switch (this.kind) {
            case 0:
                FireFoxRankManager.onRankCodeChanged(this.manager, (Integer) obj);
                return;
            default:
                FireFoxRankManager.onRankFinishedChanged(this.manager, (Boolean) obj);
                return;
        }
    }
}
