/*
 * Action that reacts to family-related events for a FamilyInfoActivity. Three event kinds close
 * the activity, one queues a refresh through runOnUiThreadSafely, and the last reloads the family
 * background from FamilyApiManager.
 */
package unnamed;

import com.cybemex.family.FamilyInfoActivity;
import com.cybemex.family.event.FamilyEvent;
import com.mirezo.action.Action;

import cybemex.project.common.event.ActivityEvent;
import cybemex.project.common.manager.FamilyApiManager;

public final class FamilyInfoEventAction implements Action {

    public final int mode;

    public final FamilyInfoActivity activity;

    public FamilyInfoEventAction(FamilyInfoActivity familyInfoActivity, int i) {
        mode = i;
        activity = familyInfoActivity;
    }

    @Override
    public final void func(Object obj) {
        FamilyInfoActivity familyInfoActivity = activity;
        switch (mode) {
            case 0:
                // Cases 0 to 2 only cast the event, which fails on a wrong type, and then finish.
                // The event's payload is never read.
                ActivityEvent.GotoSquareEvent event = (ActivityEvent.GotoSquareEvent) obj;
                familyInfoActivity.finish();
                break;
            case 1:
                FamilyEvent.QuitFamilyEvent event2 = (FamilyEvent.QuitFamilyEvent) obj;
                familyInfoActivity.finish();
                break;
            case 2:
                FamilyEvent.TransferEvent event3 = (FamilyEvent.TransferEvent) obj;
                familyInfoActivity.finish();
                break;
            case 3:
                FamilyEvent.RefreshFamilyInfoEvent event4 = (FamilyEvent.RefreshFamilyInfoEvent) obj;
                // The refresh is handed to a DispatchRunnable10 built with mode 26 and queued by
                // runOnUiThreadSafely.
                familyInfoActivity.runOnUiThreadSafely(new DispatchRunnable10(familyInfoActivity, 26));
                break;
            default:
                FamilyEvent.FamilyBackgroundEvent event5 = (FamilyEvent.FamilyBackgroundEvent) obj;
                // The background request uses the activity's current familyId. Its result arrives
                // in a FamilyInfoApiResultCallback built with mode 1.
                FamilyApiManager.getBackground(new FamilyInfoApiResultCallback(familyInfoActivity, 1), familyInfoActivity.familyId);
                break;
        }
    }
}
