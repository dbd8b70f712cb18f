/*
 * Runnable carrying a list whose use depends on mode. Mode 0 passes the list, with the constant 4,
 * to FragmentTransition.c. Any other mode calls invalidate on each element as a React Native
 * ViewManager.
 */
package unnamed;

import androidx.fragment.app.FragmentTransition;

import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;

public final class ListInvalidateTask implements Runnable {

    public final int mode;

    public final ArrayList items;

    public ListInvalidateTask(int mode, ArrayList items) {
        this.mode = mode;
        this.items = items;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                ArrayList arrayList = this.items;
                FragmentTransition.c(4, arrayList);
                break;
            default:
                ArrayList arrayList2 = this.items;
                int size = arrayList2.size();
                int i = 0;
                // The size is read once before the loop, so elements added during the loop are not
                // visited; every element must be a ViewManager or the cast throws.
                while (i < size) {
                    Object next = arrayList2.get(i);
                    i++;
                    ((ViewManager) next).invalidate();
                }
                break;
        }
    }
}
