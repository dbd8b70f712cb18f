/*
 * Click listener for the FM chair dialog that passes the dialog, the stored user info and the
 * clicked view to a static handler: onTempMsgClick for mode 0, onFamilyDetailClick for any other
 * mode.
 */
package unnamed;

import android.view.View;

import cybemex.project.common.model.UserInfoResult;
import cybemex.project.fmroom.dialog.FMChairDialog;

public final class FMChairClickListener implements View.OnClickListener {

    public final int mode;

    public final FMChairDialog dialog;
    /**
     * User info captured at construction; the handler receives this object, not one looked up at
     * click time.
     */
    public final UserInfoResult result;

    public FMChairClickListener(FMChairDialog dialog, UserInfoResult result, int mode) {
        this.mode = mode;
        this.dialog = dialog;
        this.result = result;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                FMChairDialog.onTempMsgClick(dialog, result, view);
                break;
            default:
                FMChairDialog.onFamilyDetailClick(dialog, result, view);
                break;
        }
    }
}
