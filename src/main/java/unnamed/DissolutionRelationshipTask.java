/*
 * Runs one step of the relationship-dissolution screen against a DissolutionRelationshipActivity,
 * picked by the selector given at construction. Two steps dismiss the tips dialog and then call
 * the relationship API to cancel or to force the removal. Each passes a
 * DissolutionRelationshipCallback tagged 0 or 1, so the reply can be told apart. The other steps
 * only dismiss the dialog, finish the screen after posting a FlushedFinishEvent, reset the
 * countdown and buttons while posting a FlushedIntimateEvent, or rebind the details. The
 * activity's tipsDialog, intimateId, special and countDownTask fields are read or written
 * directly.
 */
package unnamed;

import cybemex.relationship.DissolutionRelationshipActivity;
import cybemex.relationship.api.RelationshipApiManager;
import cybemex.relationship.event.IntimateEvent;

import org.greenrobot.eventbus.EventBus;

public final class DissolutionRelationshipTask implements Runnable {
    public final int selector;
    public final DissolutionRelationshipActivity activity;

    public DissolutionRelationshipTask(DissolutionRelationshipActivity dissolutionRelationshipActivity, int i) {
        this.selector = i;
        this.activity = dissolutionRelationshipActivity;
    }

    @Override
    public final void run() {
        // Default for the flag sent to the API. It stays false when the activity's special Boolean
        // is null, which avoids an unboxing NullPointerException.
        boolean z = false;
        switch (this.selector) {
            case 0:
                DissolutionRelationshipActivity dissolutionRelationshipActivity = this.activity;
                // The dialog is dismissed only when it exists; the API request below is sent
                // either way.
                if (dissolutionRelationshipActivity.tipsDialog != null) {
                    dissolutionRelationshipActivity.tipsDialog.dismiss();
                }
                String str = dissolutionRelationshipActivity.intimateId;
                if (dissolutionRelationshipActivity.special != null) {
                    z = dissolutionRelationshipActivity.special.booleanValue();
                }
                // Callback tag 0 marks a reply to the cancel request; the force-removal branch
                // uses tag 1.
                RelationshipApiManager.cancelNexusRemove(str, z, new DissolutionRelationshipCallback(dissolutionRelationshipActivity, 0));
                return;
            case 1:
                DissolutionRelationshipActivity dissolutionRelationshipActivity2 = this.activity;
                if (dissolutionRelationshipActivity2.tipsDialog != null) {
                    dissolutionRelationshipActivity2.tipsDialog.dismiss();
                    return;
                }
                return;
            case 2:
                DissolutionRelationshipActivity dissolutionRelationshipActivity3 = this.activity;
                // Subscribers are notified first, then the screen closes. Selector 4 performs the
                // same two steps.
                EventBus.getDefault().post(new IntimateEvent.FlushedFinishEvent());
                dissolutionRelationshipActivity3.finish();
                return;
            case 3:
                DissolutionRelationshipActivity dissolutionRelationshipActivity4 = this.activity;
                // Cancels any running countdown and clears the reference, so a later step sees
                // null and does not cancel it twice. The initial buttons are then restored and
                // subscribers told to refresh.
                if (dissolutionRelationshipActivity4.countDownTask != null) {
                    dissolutionRelationshipActivity4.countDownTask.cancelTask();
                }
                dissolutionRelationshipActivity4.countDownTask = null;
                dissolutionRelationshipActivity4.showInitialButtons();
                EventBus.getDefault().post(new IntimateEvent.FlushedIntimateEvent());
                return;
            case 4:
                DissolutionRelationshipActivity dissolutionRelationshipActivity5 = this.activity;
                EventBus.getDefault().post(new IntimateEvent.FlushedFinishEvent());
                dissolutionRelationshipActivity5.finish();
                return;
            case 5:
                DissolutionRelationshipActivity dissolutionRelationshipActivity6 = this.activity;
                dissolutionRelationshipActivity6.bindDetails();
                return;
            case 6:
                DissolutionRelationshipActivity dissolutionRelationshipActivity7 = this.activity;
                if (dissolutionRelationshipActivity7.tipsDialog != null) {
                    dissolutionRelationshipActivity7.tipsDialog.dismiss();
                }
                String str2 = dissolutionRelationshipActivity7.intimateId;
                if (dissolutionRelationshipActivity7.special != null) {
                    z = dissolutionRelationshipActivity7.special.booleanValue();
                }
                RelationshipApiManager.forceNexusRemove(str2, z, new DissolutionRelationshipCallback(dissolutionRelationshipActivity7, 1));
                return;
            default:
                DissolutionRelationshipActivity dissolutionRelationshipActivity8 = this.activity;
                if (dissolutionRelationshipActivity8.tipsDialog != null) {
                    dissolutionRelationshipActivity8.tipsDialog.dismiss();
                    return;
                }
                return;
        }
    }
}
