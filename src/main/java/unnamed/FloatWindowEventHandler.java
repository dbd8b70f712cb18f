/*
 * Event action for the main activity's float window helper. Kind 0 forwards a RestoreEvent to
 * handleRestoreEvent, and any other kind forwards a destroy notification to handleDestroyEvent.
 */
package unnamed;

import com.quavonor.MainActivityFloatWindowHelper;
import com.mirezo.action.Action;

import cybemex.project.common.event.SmallWindowEvent;
import cybemex.project.common.floatwindow.event.RestoreEvent;

public final class FloatWindowEventHandler implements Action {
    public final int kind;
    public final MainActivityFloatWindowHelper helper;

    public FloatWindowEventHandler(MainActivityFloatWindowHelper mainActivityFloatWindowHelper, int i) {
        this.kind = i;
        this.helper = mainActivityFloatWindowHelper;
    }

    @Override // com.mirezo.action.Action
    public final void func(Object obj) {
        switch (this.kind) {
            case 0:
                MainActivityFloatWindowHelper.handleRestoreEvent(this.helper, (RestoreEvent) obj);
                return;
            default:
                // The event is cast to the chosen handler's type, so each instance must be built
                // with the kind that matches the event it receives.
                MainActivityFloatWindowHelper.handleDestroyEvent(this.helper, (SmallWindowEvent.NotifyDesTorySW) obj);
                return;
        }
    }
}
