package unnamed;

import cybemex.relationship.DissolutionRelationshipActivity;
import cybemex.relationship.api.RelationshipApiManager;

/**
 * Buttons of the confirm dialog on the relationship dissolution screen. Type 0 withdraws the
 * removal request, type 6 lifts the relationship by force; 1 and 7 are the cancel buttons. Each
 * closes the dialog.
 */
public final class DissolutionTipsListener implements Runnable {
    public final DissolutionRelationshipActivity activity;
    public final int type;

    public DissolutionTipsListener(DissolutionRelationshipActivity activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public final void run() {
        DissolutionRelationshipActivity activity = this.activity;
        // A null special flag is sent as false, as in the request and confirm branches.
        boolean special = activity.special != null && activity.special;
        switch (type) {
            case 0:
                RelationshipApiManager.cancelNexusRemove(activity.intimateId, special, new DissolutionRelationshipCallback(activity, 1));
                break;
            case 6:
                RelationshipApiManager.forceNexusRemove(activity.intimateId, special, new DissolutionRelationshipCallback(activity, 0));
                break;
            default:
                break;
        }
        if (activity.tipsDialog != null) {
            activity.tipsDialog.dismiss();
        }
    }
}
