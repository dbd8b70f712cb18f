/*
 * Forwards a join-limit API result to one of two static handlers on FamilyJoinLimitDialog, passing
 * the dialog, the payload cast to Integer and any error.
 */
package unnamed;

import com.cybemex.family.dialog.FamilyJoinLimitDialog;
import com.mirezo.action.ApiResult;

public final class FamilyJoinLimitResultCallback implements ApiResult {

    public final FamilyJoinLimitDialog dialog;
    public final int mode;

    @Override
    public void onResult(Exception e, Object json) {
        // Mode 0 goes to onJoinLimitResult and any other value to onJoinLimitSaveResult. A
        // non-Integer payload throws ClassCastException here, while a null payload passes through
        // as null.
        switch (mode) {
            case 0:
                FamilyJoinLimitDialog.onJoinLimitResult(dialog, (Integer) json, e);
                return;
            default:
                FamilyJoinLimitDialog.onJoinLimitSaveResult(dialog, (Integer) json, e);
                return;
        }
    }

    public FamilyJoinLimitResultCallback(FamilyJoinLimitDialog dialog, int mode) {
        this.mode = mode;
        this.dialog = dialog;
    }
}
