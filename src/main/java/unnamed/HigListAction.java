/*
 * Passes a list it receives on to a HigAction as its game list.
 */
package unnamed;

import com.mirezo.action.Action;

import java.util.List;

import cybemex.project.common.functionbox.action.HigAction;

public final class HigListAction implements Action {
    public final HigAction action;
    public final int mode;

    public HigListAction(HigAction higAction, int n) {
        this.mode = n;
        this.action = higAction;
    }

    @Override
    public final void func(Object object) {
        // Both branches make the same call, so the mode does not change what happens. The object
        // must be a List or the cast throws.
        switch (this.mode) {
            default: {
                this.action.setGameList((List)object);
                return;
            }
            case 0: 
        }
        this.action.setGameList((List)object);
    }
}
