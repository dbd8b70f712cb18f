/*
 * Finishes a member title change in FamilyMemberReNamePopUpWindow. Every mode first clears the
 * window's loading flag. On failure it toasts the error message; on success it reports the new
 * title for targetUserId: "elder" for mode 0, "deputy" for 1, "elite" for 2 and "memeber" for any
 * other mode.
 */
package unnamed;

import com.garteria.ToastToolKit;
import com.cybemex.family.view.FamilyMemberReNamePopUpWindow;

public final class FamilyRenameRunnable implements Runnable {
	public final int mode;
	public final FamilyMemberReNamePopUpWindow window;
	public final Exception error;

	public FamilyRenameRunnable(FamilyMemberReNamePopUpWindow familyMemberReNamePopUpWindow, Exception exc, int i) {
		this.mode = i;
		this.window = familyMemberReNamePopUpWindow;
		this.error = exc;
	}

	@Override
	public final void run() {
		switch (this.mode) {
			case 0:
				// Loading is cleared before the error check, so the flag is reset on either
				// outcome.
				this.window.loading = false;
				if (this.error != null) {
					// On failure no title change is reported; only the message is shown.
					ToastToolKit.showSafe(this.error.getMessage());
					return;
				} else {
					this.window.notifyTitleChanged(this.window.targetUserId, "elder");
					return;
				}
			case 1:
				this.window.loading = false;
				if (this.error != null) {
					ToastToolKit.showSafe(this.error.getMessage());
					return;
				} else {
					this.window.notifyTitleChanged(this.window.targetUserId, "deputy");
					return;
				}
			case 2:
				this.window.loading = false;
				if (this.error != null) {
					ToastToolKit.showSafe(this.error.getMessage());
					return;
				} else {
					this.window.notifyTitleChanged(this.window.targetUserId, "elite");
					return;
				}
			default:
				this.window.loading = false;
				if (this.error != null) {
					ToastToolKit.showSafe(this.error.getMessage());
					return;
				} else {
					this.window.notifyTitleChanged(this.window.targetUserId, "memeber");
					return;
				}
		}
	}
}
