/*
 * Reacts to family events on the members screen. A kick-out event is wrapped and run through the
 * activity's safe UI-thread helper, and every other kind finishes the activity.
 */
package unnamed;

import com.cybemex.family.FamilyMembersActivity;
import com.cybemex.family.event.FamilyEvent;
import com.mirezo.action.Action;

public final class FamilyMembersEventAction implements Action {

    public final int kind;
    public final FamilyMembersActivity activity;

    public FamilyMembersEventAction(FamilyMembersActivity familyMembersActivity, int i) {
        this.kind = i;
        this.activity = familyMembersActivity;
    }

    @Override
    public final void func(Object obj) {
        FamilyMembersActivity activity = this.activity;
        switch (this.kind) {
            case 0: {
                FamilyEvent.KickOutEvent event = (FamilyEvent.KickOutEvent) obj;
                // The event travels inside an IndexedRunnable of kind 14, so its handling runs via
                // runOnUiThreadSafely and not on the calling thread.
                activity.runOnUiThreadSafely(new IndexedRunnable(14, activity, event));
                return;
            }
            // Kinds 1, 2 and any higher value all end the activity the same way.
            case 1: 
                activity.finish();
                return;
            case 2: 
                activity.finish();
                return;
            default: 
                activity.finish();
                return;
        }
    }
}
