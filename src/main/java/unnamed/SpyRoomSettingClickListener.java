/*
 * Click listener for SpyRoomSettingDialog whose mode picks the handler: 0 sure, 1 cancel, 2
 * password container, any other value close. The dialog and clicked view go straight to the
 * dialog's static invoke method.
 */
package unnamed;

import android.view.View;

import cybemex.project.spyroom.dialog.SpyRoomSettingDialog;

public final class SpyRoomSettingClickListener implements View.OnClickListener {
	public final int mode;
	public final SpyRoomSettingDialog dialog;

	public SpyRoomSettingClickListener(SpyRoomSettingDialog spyRoomSettingDialog, int i) {
		this.mode = i;
		this.dialog = spyRoomSettingDialog;
	}

	@Override
	public final void onClick(View view) {
		switch (this.mode) {
			case 0:
				SpyRoomSettingDialog.invokeSureClick(dialog, view);
				return;
			case 1:
				SpyRoomSettingDialog.invokeCancelClick(dialog, view);
				return;
			case 2:
				SpyRoomSettingDialog.invokePasswordContainerClick(dialog, view);
				return;
			default:
				SpyRoomSettingDialog.invokeCloseClick(dialog, view);
				return;
		}
	}
}
