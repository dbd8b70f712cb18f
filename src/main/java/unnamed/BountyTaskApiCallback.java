/*
 * Holds a BountyTaskDialog as an ApiResult whose onResult switches on kind, but the switch has no
 * cases, so onResult returns without acting for every kind, error and result.
 */
package unnamed;

import com.mirezo.action.ApiResult;

import cybemex.project.hig.bounty.dialog.BountyTaskDialog;
import cybemex.project.hig.bounty.manager.bean.TaskBean;

public final class BountyTaskApiCallback implements ApiResult {
    // Selects which variant this instance runs.
    public final int kind;
    public final BountyTaskDialog dialog;

    public BountyTaskApiCallback(BountyTaskDialog dialog, int i) {
        this.kind = i;
        this.dialog = dialog;
    }

    @Override
    public final void onResult(Exception error, Object result) {
        switch (this.kind) {
        }
    }
}
