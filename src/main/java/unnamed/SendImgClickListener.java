/*
 * Maps one listener class onto four buttons of SendImgManagerDialog. Modes 0, 1 and 2 call the
 * first, second and third button handlers, and any other mode calls the fourth, each with the
 * dialog and the clicked view.
 */
package unnamed;

import android.view.View;

import cybemex.project.fmroom.dialog.SendImgManagerDialog;

public final class SendImgClickListener implements View.OnClickListener {
	public final int mode;
	public final SendImgManagerDialog dialog;

	public SendImgClickListener(SendImgManagerDialog sendImgManagerDialog, int i) {
		this.mode = i;
		this.dialog = sendImgManagerDialog;
	}

	@Override
	public final void onClick(View view) {
		switch (this.mode) {
			case 0:
				SendImgManagerDialog.onFirstButtonClick(dialog, view);
				return;
			case 1:
				SendImgManagerDialog.onSecondButtonClick(dialog, view);
				return;
			case 2:
				SendImgManagerDialog.onThirdButtonClick(dialog, view);
				return;
			// Every mode outside 0 to 2, including negatives, reaches the fourth handler.
			default:
				SendImgManagerDialog.onFourthButtonClick(dialog, view);
				return;
		}
	}
}
