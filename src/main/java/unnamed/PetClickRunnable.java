/*
 * Defers a pet click: when run, it passes the stored string to the listener's onPetClick.
 */
package unnamed;

import com.quavonor.gdxkit.util.OnPetClickListener;

public final class PetClickRunnable implements Runnable {

    public final int kind;
    public final OnPetClickListener listener;
    public final String value;

    public PetClickRunnable(OnPetClickListener onPetClickListener, String str, int i) {
        this.kind = i;
        this.listener = onPetClickListener;
        this.value = str;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.kind;
        String str = this.value;
        // Both kinds behave the same: a null listener makes the run do nothing, and otherwise the
        // value is passed on as stored, null included.
        switch (i) {
            case 0:
                OnPetClickListener petClickListener = this.listener;
                if (petClickListener != null) {
                    petClickListener.onPetClick(str);
                    return;
                }
                return;
            default:
                OnPetClickListener onPetClickListener = this.listener;
                if (onPetClickListener != null) {
                    onPetClickListener.onPetClick(str);
                    return;
                }
                return;
        }
    }
}
