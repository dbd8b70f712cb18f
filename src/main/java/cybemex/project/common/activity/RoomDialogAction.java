/*
 * Dialog callback bound to a RoomLaunchActivity, with kind choosing the reaction in func. Kind 0
 * takes the entered password as a String, stores it in the shared enter payload and enters the
 * room. Kind 1 only interrupts the observer. Every other kind also closes the whisper dialog.
 */
package cybemex.project.common.activity;

import com.mirezo.action.Action;

public final class RoomDialogAction implements Action
{

	private final int kind;

	/**
	 * The owner is the RoomLaunchActivity for every kind.
	 */
	public RoomDialogAction(Object activity, int kind) {
		this.kind = kind;
		// Stored as Object and cast to RoomLaunchActivity by each handler.
		this.owner = activity;
	}

	@Override
	public final void func(Object password) {
		switch (kind) {
		case 0 : func0(password);
			break;
		case 1 : func1(password);
			break;
		default : func2(password);
			break;
		}
	}

	// Password entered: close the dialog and enter the room with it
	private void func0(Object password) {
		final String password_ = (String) password;
		final RoomLaunchActivity activity = (RoomLaunchActivity) this.owner;
		// The dialog is dismissed only while it is showing and the activity is not destroyed.
		if (null != activity.passwordDialog) if (activity.passwordDialog.isShowing() && !activity.destroyed) {
			activity.passwordDialog.dismiss();
		}
		// The password must be in the payload before enterSocket reads it.
		activity.enterRoomPayload.password = password_;
		activity.showLoading();
		activity.enterSocket(activity.enterRoomPayload);
	}

	private void func1(Object password) {
		final RoomLaunchActivity activity = (RoomLaunchActivity) this.owner;
		if (null != activity.observer) activity.observer.onInterrupt();
	}

	/**
	 * RoomEnterRunnable creates this kind 2 action for the whisper dialog it shows on code 1200.
	 */
	private void func2(Object password) {
		final RoomLaunchActivity activity = (RoomLaunchActivity) this.owner;
		if (null != activity.observer) activity.observer.onInterrupt();
		if (null != activity.whisperDialog) if (activity.whisperDialog.isShowing() && !activity.destroyed) {
			activity.whisperDialog.dismiss();
		}
	}

	private final Object owner;

}
