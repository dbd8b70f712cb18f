/*
 * Click listener for UserProfileDialog buttons, switched by mode.
 */
package unnamed;

import android.view.View;

import cybemex.project.dialog.UserProfileButton1;
import cybemex.project.dialog.UserProfileDialog;
import cybemex.project.music.musiccompany.api.MusicSocketHelper;

public final class UserProfileClickListener implements View.OnClickListener {
	public final int mode;
	public final UserProfileDialog dialog;

	public UserProfileClickListener(UserProfileDialog userProfileDialog, int i) {
		this.mode = i;
		this.dialog = userProfileDialog;
	}

	@Override
	public final void onClick(View view) {
		switch (this.mode) {
			// Mode 0 sends stop-sing through MusicSocketHelper first and only then dismisses the
			// dialog; other modes defer to the dialog's onButtonClick.
			case 0:
				MusicSocketHelper.INSTANCE.sendStopSing();
				dialog.dismiss();
				return;
			default:
				UserProfileDialog.onButtonClick(dialog, view);
				return;
		}
	}
}
