/*
 * Click listener for image messages in TemporaryMessageAdapter, bound to one TempMsg. Mode 0 calls
 * the received-image handler and any other mode calls the sent-image handler, each with the
 * adapter, the message and the clicked view.
 */
package unnamed;

import android.view.View;

import cybemex.project.voice.adapter.TemporaryMessageAdapter;
import cybemex.project.voice.msg.TempMsg;

public final class TempMessageClickListener implements View.OnClickListener {
	public final int mode;
	public final TemporaryMessageAdapter adapter;
	public final TempMsg message;

	/**
	 * A listener always reports the message it was built with, whatever view it is attached to.
	 */
	public TempMessageClickListener(TemporaryMessageAdapter temporaryMessageAdapter, TempMsg tempMsg, int i) {
		this.mode = i;
		this.adapter = temporaryMessageAdapter;
		this.message = tempMsg;
	}

	@Override
	public final void onClick(View view) {
		switch (this.mode) {
			case 0:
				TemporaryMessageAdapter.onReceivedImageClick(adapter, message, view);
				return;
			default:
				TemporaryMessageAdapter.onSentImageClick(adapter, message, view);
				return;
		}
	}
}
