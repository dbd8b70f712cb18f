/*
 * Socket callback for a card-send event in a MiniGameActivity that hands the result to the UI
 * thread. onCallBack wraps the event, the int code and the string in a SendCardCallbackRunnable
 * and passes it to runOnUiThreadSafely. Mode 0 builds the runnable with 14 and every other mode
 * with 15; that is the only difference between the branches.
 */
package unnamed;

import cybemex.project.common.engine.task.SocketCallBack;
import cybemex.project.common.event.SocketEvent;
import cybemex.project.minigame.MiniGameActivity;

public final class SocketCardResultCallback implements SocketCallBack {
	public final int mode;
	public final MiniGameActivity activity;
	public final SocketEvent.SocketSendCardEvent event;

	public SocketCardResultCallback(MiniGameActivity activity, SocketEvent.SocketSendCardEvent event, int mode) {
		this.mode = mode;
		this.activity = activity;
		this.event = event;
	}

	@Override
	public final void onCallBack(int i, String str) {
		switch (this.mode) {
		case 0: {
			MiniGameActivity miniGameActivity = this.activity;
			SocketEvent.SocketSendCardEvent sendCardEvent = this.event;
			miniGameActivity.runOnUiThreadSafely(new SendCardCallbackRunnable(sendCardEvent, i, str, 14));
			break;
		}
		default: {
			MiniGameActivity miniGameActivity = this.activity;
			SocketEvent.SocketSendCardEvent sendCardEvent = this.event;
			miniGameActivity.runOnUiThreadSafely(new SendCardCallbackRunnable(sendCardEvent, i, str, 15));
			break;
		}
		}
	}
}
