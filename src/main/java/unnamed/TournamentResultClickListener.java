/*
 * Opens the personal info page for one side of a tournament result when clicked. Opcode 1 uses the
 * bean's failId, while 0 and any other value use successId. A null bean passes a null id instead
 * of failing here. The clicked view supplies the context used to start the activity.
 */
package unnamed;

import android.view.View;

import cybemex.project.common.activity.PersonalInfoActivity;
import cybemex.project.hig.championships.action.TournamentResultsDetailBean;

public final class TournamentResultClickListener implements View.OnClickListener {
    public final int opcode;
    public final TournamentResultsDetailBean bean;

    public TournamentResultClickListener(TournamentResultsDetailBean bean, int opcode) {
        this.opcode = opcode;
        this.bean = bean;
    }

    @Override
    public final void onClick(View view) {
        // Read into a local so that the null check and the field read use the same reference.
        TournamentResultsDetailBean bean = this.bean;
        switch(this.opcode) {
            case 0: {
                PersonalInfoActivity.Launch(view.getContext(), bean != null ? bean.successId : null);
                return;
            }
            case 1: {
                PersonalInfoActivity.Launch(view.getContext(), bean != null ? bean.failId : null);
                return;
            }
            default: {
                PersonalInfoActivity.Launch(view.getContext(), bean != null ? bean.successId : null);
                return;
            }
        }
    }
}
