/*
 * Handles the clicks on the dissolve-relationship screen. An int type chooses among sending or
 * confirming the removal, prompting before withdrawing or forcing it, and closing the screen. The
 * listener reads and writes fields of the activity it holds. dissolutionState, intimateId and
 * special drive the removal request, and one lazily built tipsDialog on the activity is shared by
 * both prompts. Network results return through DissolutionRelationshipCallback, and dialog buttons
 * route through DissolutionTipsListener, each with its own type code.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import cybemex.project.common.dialog.SafeDialog;
import cybemex.project.voice.dialog.TipsDialog;
import cybemex.relationship.DissolutionRelationshipActivity;
import cybemex.relationship.R;
import cybemex.relationship.api.RelationshipApiManager;

public final class DissolutionClickListener implements View.OnClickListener {

    /**
     * 0 sends the removal call, 1 shows the withdraw prompt, 2 shows the forced-lift prompt, and
     * any other value finishes the activity.
     */
    public final int type;

    public final DissolutionRelationshipActivity activity;

    public DissolutionClickListener(DissolutionRelationshipActivity dissolutionRelationshipActivity, int i) {
        this.type = i;
        this.activity = dissolutionRelationshipActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.type;
        boolean isSpecial = false;
        TipsDialog tipsDialog = null;
        DissolutionRelationshipActivity dissolutionRelationshipActivity = this.activity;
        switch (i) {
            case 0:
                // dissolutionState decides the call. State 1 starts a removal with callback type
                // 3, state 2 confirms one with callback type 4, and any other state makes the
                // click do nothing.
                int state = dissolutionRelationshipActivity.dissolutionState;
                if (state == 1) {
                    String str = dissolutionRelationshipActivity.intimateId;
                    Boolean bool = dissolutionRelationshipActivity.special;
                    // A null special flag is sent as false; the state-2 branch below applies the
                    // same rule.
                    RelationshipApiManager.requestNexusRemove(str, bool != null ? bool.booleanValue() : false, new DissolutionRelationshipCallback(dissolutionRelationshipActivity, 3));
                    return;
                } else {
                    if (state == 2) {
                        String str2 = dissolutionRelationshipActivity.intimateId;
                        Boolean bool2 = dissolutionRelationshipActivity.special;
                        if (bool2 != null) {
                            isSpecial = bool2.booleanValue();
                        }
                        RelationshipApiManager.confirmNexusRemove(str2, isSpecial, new DissolutionRelationshipCallback(dissolutionRelationshipActivity, 4));
                        return;
                    }
                    return;
                }
            case 1:
                // The dialog is built only once and kept on the activity. Cases 1 and 2 therefore
                // reuse the same instance, and each click overwrites its text and both button
                // listeners before showing it.
                if (dissolutionRelationshipActivity.tipsDialog == null) {
                    View view2 = dissolutionRelationshipActivity.relieveForce;
                    if (view2 != null) {
                        Context context = view2.getContext();
                        if (context != null) {
                            tipsDialog = new TipsDialog(context);
                        }
                    }
                    // If relieveForce or its context is null, the field stays null. Every setter
                    // below is then skipped, nothing is shown, and the next click tries to build
                    // the dialog again.
                    dissolutionRelationshipActivity.tipsDialog = tipsDialog;
                }
                TipsDialog tipsDialog2 = dissolutionRelationshipActivity.tipsDialog;
                if (tipsDialog2 != null) {
                    tipsDialog2.setTips(R.string.str_dissolution_withdraw_application_confirm);
                }
                TipsDialog tipsDialog3 = dissolutionRelationshipActivity.tipsDialog;
                if (tipsDialog3 != null) {
                    // Confirm and cancel use DissolutionTipsListener types 0 and 1 here, and 6 and
                    // 7 in the forced-lift prompt.
                    tipsDialog3.setConfirm(com.R.string.confirm, new DissolutionTipsListener(dissolutionRelationshipActivity, 0));
                }
                TipsDialog tipsDialog4 = dissolutionRelationshipActivity.tipsDialog;
                if (tipsDialog4 != null) {
                    tipsDialog4.setCancel(com.R.string.str_cancel, new DissolutionTipsListener(dissolutionRelationshipActivity, 1));
                }
                SafeDialog safeDialog = dissolutionRelationshipActivity.tipsDialog;
                if (safeDialog != null) {
                    safeDialog.show();
                    return;
                }
                return;
            case 2:
                if (dissolutionRelationshipActivity.tipsDialog == null) {
                    View view3 = dissolutionRelationshipActivity.relieveForce;
                    if (view3 != null) {
                        Context context2 = view3.getContext();
                        if (context2 != null) {
                            tipsDialog = new TipsDialog(context2);
                        }
                    }
                    dissolutionRelationshipActivity.tipsDialog = tipsDialog;
                }
                TipsDialog tipsDialog5 = dissolutionRelationshipActivity.tipsDialog;
                if (tipsDialog5 != null) {
                    tipsDialog5.setTips(R.string.str_dissolution_forced_lift_confirm);
                }
                TipsDialog tipsDialog6 = dissolutionRelationshipActivity.tipsDialog;
                if (tipsDialog6 != null) {
                    // The forced-lift prompt uses confirm type 6 so its button reaches a different
                    // DissolutionTipsListener branch than the withdraw prompt's.
                    tipsDialog6.setConfirm(com.R.string.confirm, new DissolutionTipsListener(dissolutionRelationshipActivity, 6));
                }
                TipsDialog tipsDialog7 = dissolutionRelationshipActivity.tipsDialog;
                if (tipsDialog7 != null) {
                    tipsDialog7.setCancel(com.R.string.str_cancel, new DissolutionTipsListener(dissolutionRelationshipActivity, 7));
                }
                SafeDialog safeDialog2 = dissolutionRelationshipActivity.tipsDialog;
                if (safeDialog2 != null) {
                    safeDialog2.show();
                    return;
                }
                return;
            default:
                // Reached for any type other than 0, 1 or 2.
                dissolutionRelationshipActivity.finish();
                return;
        }
    }
}
