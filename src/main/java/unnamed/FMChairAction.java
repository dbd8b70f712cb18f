/*
 * Action callback for FMChairDialog that casts the incoming value by mode. Mode 0 expects a
 * MedalEffect for the medal list, and modes 1 to 3 expect a String for report failure,
 * friend-request failure and friend-request retry.
 */
package unnamed;

import com.mirezo.action.Action;

import cybemex.project.common.model.UserInfoResult;
import cybemex.project.fmroom.dialog.FMChairDialog;

public final class FMChairAction implements Action {
	public final int mode;
	public final FMChairDialog dialog;

	public FMChairAction(FMChairDialog fMChairDialog, int i) {
		this.mode = i;
		this.dialog = fMChairDialog;
	}

	@Override
	public final void func(Object o) {
		switch (this.mode) {
			case 0:
				FMChairDialog.showMedalList(dialog, (UserInfoResult.MedalEffect) o);
				return;
			case 1:
				FMChairDialog.onReportRequestFailed(dialog, (String) o);
				return;
			case 2:
				FMChairDialog.onFriendRequestFailed(dialog, (String) o);
				return;
			// Every mode above 2, not just 3, lands on the retry handler, and so does any negative
			// mode.
			default:
				FMChairDialog.onFriendRequestRetry(dialog, (String) o);
				return;
		}
	}
}
