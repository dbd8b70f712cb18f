/*
 * Sends a click in the chair red-packet dialog to one of two static dialog handlers. Each handler
 * gets the dialog, the user info and the clicked view. Flag 0 selects the family detail handler
 * and any other flag selects the temporary message handler.
 */
package unnamed;

import android.view.View;

import cybemex.project.common.model.UserInfoResult;
import cybemex.project.fmroom.dialog.FMChairRedPacketDialog;

public final class FMChairRedPacketUserInfoClickListener implements View.OnClickListener{


    public FMChairRedPacketUserInfoClickListener(FMChairRedPacketDialog dialog, UserInfoResult info, int flag){
        this.flag = flag;
        this.dialog = dialog;
        this.info = info;
    }

    public final int flag;
    public final FMChairRedPacketDialog dialog;
    public final UserInfoResult info;

    @Override
    public void onClick(View v) {
        if (this.flag == 0){
            FMChairRedPacketDialog.onFamilyDetailClick(this.dialog, info, v );
        }else{
            FMChairRedPacketDialog.onTempMsgClick(this.dialog, info, v );
        }
    }
}
