package unnamed;

import android.view.View;

import cybemex.project.common.model.UserInfoResult;
import cybemex.project.common.dialog.UserDetailDialog;

/**
 * Click listener for the family area of the user detail dialog.
 * Kind 1 opens the family of the shown user through the dialog's handler.
 */
public final class FamilyContainerClickListener implements View.OnClickListener {

    public final int kind;
    public final UserDetailDialog dialog;
    public final UserInfoResult result;

    public FamilyContainerClickListener(int kind, UserDetailDialog dialog, UserInfoResult result) {
        this.kind = kind;
        this.dialog = dialog;
        this.result = result;
    }

    @Override
    public void onClick(View v) {
        switch (kind) {
            case 1:
                UserDetailDialog.onFamilyContainerClick(dialog, result, v);
                break;
        }
    }
}
