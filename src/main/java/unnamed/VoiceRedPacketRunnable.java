/*
 * Runnable holding a VoiceSeatRedPacketDialog and a mode, so that an action on that dialog can be
 * scheduled and executed later. The dialog reference lives as long as the runnable does.
 */
package unnamed;

import cybemex.project.voice.dialog.VoiceSeatRedPacketDialog;

/**
 * Mode 0 dismisses the dialog; any other mode calls dispatchAnimateConstellation.
 */
public final class VoiceRedPacketRunnable implements Runnable {
	public final int mode;
	public final VoiceSeatRedPacketDialog dialog;

	public VoiceRedPacketRunnable(VoiceSeatRedPacketDialog voiceSeatRedPacketDialog, int i) {
		this.mode = i;
		this.dialog = voiceSeatRedPacketDialog;
	}

	@Override
	public final void run() {
		switch (this.mode) {
			case 0:
				dialog.dismiss();
				return;
			default:
				VoiceSeatRedPacketDialog.dispatchAnimateConstellation(dialog);
				return;
		}
	}
}
