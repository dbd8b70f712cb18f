/*
 * Routes clicks on FMMsgDialog's buttons to its static handlers by mode: 0 sends a gift, 1 adds to
 * the blacklist, 2 opens user info, and any other value cancels. The clicked view is passed on as
 * received.
 */
package unnamed;

import android.view.View;

import cybemex.project.fmroom.dialog.FMMsgDialog;

public final class FMMsgClickListener implements View.OnClickListener {
	public final int mode;
	public final FMMsgDialog dialog;

	public FMMsgClickListener(FMMsgDialog fMMsgDialog, int i) {
		this.mode = i;
		this.dialog = fMMsgDialog;
	}

	@Override
	public final void onClick(View view) {
		switch (this.mode) {
			case 0:
				FMMsgDialog.onSendGiftClicked(dialog, view);
				return;
			case 1:
				FMMsgDialog.onAddBlackClicked(dialog, view);
				return;
			case 2:
				FMMsgDialog.onUserInfoClicked(dialog, view);
				return;
			default:
				FMMsgDialog.onCancelClicked(dialog, view);
				return;
		}
	}
}
