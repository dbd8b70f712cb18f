/*
 * Closes the recharge activity on click. Both the 0 branch and the default branch call finish, so
 * the id never changes the result.
 */
package unnamed;

import android.view.View;

import cybemex.project.common.recharge.RechargeActivity;

public final class RechargeFinishClickListener implements View.OnClickListener {
    public final int id;
    public final RechargeActivity activity;

    /**
     * Any id is accepted, since every value reaches a finish call.
     */
    public RechargeFinishClickListener(RechargeActivity rechargeActivity, int i) {
        this.id = i;
        this.activity = rechargeActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.id;
        RechargeActivity rechargeActivity = this.activity;
        switch (i) {
            case 0: {
                rechargeActivity.finish();
                return;
            }
            default: {
                rechargeActivity.finish();
                return;
            }
        }
    }
}
