/*
 * Kind 0 copies the server's connection details into the activity's shared enterRoomPayload. It
 * then enters the socket directly, or shows a password dialog first when the room needs a password
 * and none is set yet. A failed request dismisses the loading state and ends in a system message
 * (code 1009), a whisper dialog (code 1200) or an observer error. Other kinds dismiss the
 * turn-room dialog and, unless the payload names the current voice room, store the payload and
 * post a VoiceRoomExitEvent for it. Kind 0 leaves the observer call to a later step, except on
 * errors.
 */
package cybemex.project.common.activity;

import android.text.TextUtils;

import com.R;
import com.garteria.transport.TransportHelper;

import cybemex.project.common.dialog.WhisperFullMemberDialog;
import cybemex.project.common.exception.ApiFailedException;
import cybemex.project.common.model.EnterRoomPayload;
import cybemex.project.common.model.ServerGet;
import cybemex.project.common.system.SystemMessage;
import cybemex.project.common.utils.MessageUtils;
import cybemex.project.voice.config.VoiceRoomConfig;
import cybemex.project.voice.dialog.RoomPasswordDialog;
import cybemex.project.voice.dialog.VoiceTurnRoomDialog;
import cybemex.project.voice.event.VoiceEvent;

import org.greenrobot.eventbus.EventBus;

import unnamed.LogStringUtils;
import unnamed.RoomLaunchAction;

/**
 * Kind 0: handles the server result for entering a room, any other kind: leaves the current
 * voice room for another one after the turn-room dialog.
 */
public final class RoomEnterRunnable implements Runnable
{

	/**
	 * Kind 0 expects an Exception or null in ex and a ServerGet in serverGet. Other kinds expect a
	 * VoiceTurnRoomDialog and an EnterRoomPayload in those same fields.
	 */
	private final int kind;

	public RoomEnterRunnable(RoomLaunchActivity activity, Object ex, Object serverGet, int kind) {
		this.kind = kind;
		this.activity = activity;
		this.ex = ex;
		this.serverGet = serverGet;
	}

	@Override
	public final void run() {
		switch (kind) {
		case 0 : run0();
			break;
		default : run1();
			break;
		}
	}

	private void run0() {
		ServerGet serverGet = (ServerGet) this.serverGet;
		Exception ex = (Exception) this.ex;
		final RoomLaunchActivity activity = this.activity;
		if (null == ex) {
			try {
				// The payload is shared with the activity, so these values are what enterSocket
				// and the password action later read.
				activity.enterRoomPayload.gameType = serverGet.type;
				activity.enterRoomPayload.socketUrl = serverGet.server;
				activity.enterRoomPayload.socketEt = serverGet.et;
				activity.enterRoomPayload.jumpEnter = serverGet.jump_enter;
				// An empty server room id keeps the room id the payload already had.
				if (!TextUtils.isEmpty(serverGet.room_id)) {
					activity.enterRoomPayload.roomId = serverGet.room_id;
				}
				// The observer learns the game type before any entry attempt or password prompt.
				if (null != activity.observer) activity.observer.onServerGetDone(serverGet.type);
				// Password needed and already set means entering directly. Needed but empty means
				// the dialog below. Not needed means entering directly in the last branch.
				if (serverGet.password_needed && !TextUtils.isEmpty(activity.enterRoomPayload.password)) {
					activity.enterSocket(activity.enterRoomPayload);
				}

				else if ((serverGet.password_needed && TextUtils.isEmpty(activity.enterRoomPayload.password))) {
					activity.passwordDialog = new RoomPasswordDialog(MessageUtils.getString(R.string.string_common_room_id, serverGet.display_room_id), activity, "", new RoomLaunchAction(activity, 0), new RoomLaunchAction(activity, 1));
					// Loading is hidden before the password dialog appears, so the prompt is not
					// covered.
					activity.dismissLoading();
					if (null != activity.passwordDialog) if (!activity.passwordDialog.isShowing() && !activity.destroyed) {
						activity.passwordDialog.show();
					}
				}

				else {
					activity.enterSocket(activity.enterRoomPayload);
				}
			}

			catch (Exception ignored) {
				// Any exception while applying the result, such as a null serverGet, ends as an
				// interrupt.
				if (null != activity.observer) activity.observer.onInterrupt();
			}
		}

		else {
			// Loading is dismissed for every kind of failure before the error is shown.
			activity.dismissLoading();
			if (ex instanceof ApiFailedException) {
				if (((ApiFailedException) ex).getCode() == 1009) {
					activity.showSystemMessage(new SystemMessage(MessageUtils.getString(R.string.system_hint_dialog_title_noplay), ex.getMessage()));
				} else if (((ApiFailedException) ex).getCode() == 1200) {
					// The negative action is RoomDialogAction kind 2, which interrupts the
					// observer and dismisses this same dialog.
					activity.whisperDialog = new WhisperFullMemberDialog(activity, new RoomLaunchAction(activity, 2), new RoomDialogAction(activity, 2));
					if (!activity.whisperDialog.isShowing() && !activity.destroyed) {
						activity.whisperDialog.show();
					}
				} else if (null != activity.observer) activity.observer.onError(ex.getMessage());
			} else if (null != activity.observer) activity.observer.onError(MessageUtils.getString(R.string.network_is_unavailable));
		}
	}

	private void run1() {
		final VoiceTurnRoomDialog _dialog = (VoiceTurnRoomDialog) this.ex;
		final EnterRoomPayload payload = (EnterRoomPayload) this.serverGet;
		// The comparison uses the current voice room from VoiceRoomConfig, not a room id passed
		// in.
		final String roomId = VoiceRoomConfig.getRoomId();
		_dialog.dismiss();
		// Target equal to the current non-empty room: nothing is posted. Otherwise, including when
		// no room is current, the payload is stored and an exit event is posted.
		if (!TextUtils.isEmpty(roomId) && TextUtils.equals(payload.roomId, roomId)) {

		}

		else {
			LogStringUtils.appendAndLog(new StringBuilder("transRoomId:"), payload.roomId, "LaunchActivity");
			TransportHelper.putTransportable(payload.roomId, payload);
			EventBus.getDefault().post(new VoiceEvent.VoiceRoomExitEvent(payload.roomId));
		}
		// Completion is reported on both paths.
		if (null != this.activity.observer) this.activity.observer.onComplete();
	}
	private final RoomLaunchActivity activity;
	private final Object ex;
	private final Object serverGet;

}
