/*
 * Event callback that closes the family settings activity when a quit or transfer event arrives.
 */
package unnamed;

import com.cybemex.family.FamilySettingActivity;
import com.cybemex.family.event.FamilyEvent;
import com.mirezo.action.Action;

public final class FamilySettingEventAction implements Action {

    public final int action;
    public final FamilySettingActivity activity;

    public FamilySettingEventAction(FamilySettingActivity activity,int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void func(Object event) {
        // Every branch finishes the activity; the casts only check the event type, so an event of
        // another class throws ClassCastException before finish is reached.
        switch (action){
            case 0:
                FamilyEvent.QuitFamilyEvent quitFamilyEvent = (FamilyEvent.QuitFamilyEvent) event;
                activity.finish();
                break;
            case 1:
                FamilyEvent.TransferEvent transferEvent = (FamilyEvent.TransferEvent) event;
                activity.finish();
                break;
            // Codes other than 0 and 1 also treat the event as a quit event.
            default:
                quitFamilyEvent = (FamilyEvent.QuitFamilyEvent) event;
                activity.finish();
        }
    }
}
