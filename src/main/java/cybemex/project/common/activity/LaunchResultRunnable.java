/*
 * Runs one of three deferred results on its activity, with run picking the handler from kind. The
 * three object fields are untyped slots that each handler casts to its own types. So the
 * constructor call must pair a kind with matching objects, or run fails with a ClassCastException
 * rather than construction. Kinds 0 and 1 end by telling the activity's observer, when one is set,
 * that the step completed, was interrupted or failed. Other kinds start a share whose result goes
 * to ShareViewShotResultListener.
 */
package cybemex.project.common.activity;

import android.text.TextUtils;

import com.R;
import com.garteria.transport.TransportHelper;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.io.Serializable;

import cybemex.project.common.event.ActivityEvent;
import cybemex.project.common.exception.ApiFailedException;
import cybemex.project.common.model.EnterRoomPayload;
import cybemex.project.common.model.ServerGet;
import cybemex.project.common.system.SystemMessage;
import cybemex.project.common.utils.MessageUtils;
import cybemex.project.common.utils.ShareMedia;
import cybemex.project.minigame.MiniGameActivity;
import cybemex.project.minigame.model.MiniGameLaunch;
import cybemex.project.voice.dialog.VoiceTurnRoomDialog;
import cybemex.share.ShareCodeBean;

import org.greenrobot.eventbus.EventBus;

import unnamed.LogStringUtils;

/**
 * Kind 0: room transfer after the turn-room dialog, kind 1: mini game launch from a server result,
 * any other kind: sharing the screenshot of a {@link ShareViewShotActivity}.
 */
public final class LaunchResultRunnable implements Runnable
{

	/**
	 * Selects the handler in run: 0 and 1 cast activity to RoomLaunchActivity, and any other value
	 * casts it to ShareViewShotActivity.
	 */
	private final int kind;
	private final SafeActivity activity;
	/**
	 * Kind 0 holds the VoiceTurnRoomDialog here, kind 1 the request Exception and other kinds the
	 * share Exception. A null value in that last case means the lookup succeeded.
	 */
	private final Object primary;
	private final Object secondary;
	private final Serializable value;

	/**
	 * Always builds kind 1: primary is the request error, secondary the ServerGet result, value
	 * the game id.
	 */
	public LaunchResultRunnable(RoomLaunchActivity activity, Exception error, ServerGet serverGet, String gameId) {
		kind = 1;
		this.activity = activity;
		this.primary = error;
		this.secondary = serverGet;
		this.value = gameId;
	}

	/**
	 * The types of primary, value and secondary are only checked when run casts them, so they must
	 * suit the given kind.
	 */
	public LaunchResultRunnable(SafeActivity activity, Object primary, Serializable value, Object secondary, int kind) {
		this.kind = kind;
		this.activity = activity;
		this.primary = primary;
		this.value = value;
		this.secondary = secondary;
	}

	@Override
	public final void run() {
		// Every kind except 0 and 1 falls through to run2, so for example kind 5 also shares a
		// screenshot.
		switch (kind) {
		case 0 : run0();
			break;
		case 1 : run1();
			break;
		default : run2();
			break;
		}
	}

	private void run0() {
		final RoomLaunchActivity activity = (RoomLaunchActivity) this.activity;
		final VoiceTurnRoomDialog _dialog = (VoiceTurnRoomDialog) this.primary;
		final String roomId = (String) this.value;
		final EnterRoomPayload payload = (EnterRoomPayload) this.secondary;
		// The dialog is dismissed first, whether or not a transfer follows.
		_dialog.dismiss();
		// A transfer is posted when value is empty or names a different room. With value "12" and
		// payload.roomId "34", RoomTransEvent("34") is posted; with both "34", nothing is posted,
		// but onComplete still runs.
		if (TextUtils.isEmpty(roomId) || !TextUtils.equals(payload.roomId, roomId)) {
			LogStringUtils.appendAndLog(new StringBuilder("transRoomId:"), payload.roomId, "LaunchActivity");
			// The payload is stored under the same room id that the posted event carries.
			TransportHelper.putTransportable(payload.roomId, payload);
			EventBus.getDefault().post(new ActivityEvent.RoomTransEvent(payload.roomId));
		}
		if (null != activity.observer) activity.observer.onComplete();
	}

	private void run1() {
		final RoomLaunchActivity activity = (RoomLaunchActivity) this.activity;
		final Exception error = (Exception) this.primary;
		final ServerGet serverGet = (ServerGet) this.secondary;
		final String gameId = (String) this.value;
		if (null == error) {
			// A null mini_game inside serverGet throws here. The catch below turns that into
			// onInterrupt rather than a crash.
			try {
				final ServerGet.ServerGetMiniGame miniGame = serverGet.mini_game;
				final MiniGameLaunch.Builder builder = new MiniGameLaunch.Builder();
				builder.setType(serverGet.type);
				builder.setServer(serverGet.server);
				// Only the room id gets a fallback, an empty string. Every other field is passed
				// to the builder as received.
				builder.setRoomId(serverGet.room_id == null ? "" : serverGet.room_id);
				builder.setGameId(gameId);
				builder.setName(miniGame.name);
				builder.setIcon(miniGame.icon);
				builder.setUrl(miniGame.url);
				builder.setSingleUrl(miniGame.single_url);
				builder.setDownload(miniGame.download);
				builder.setLandscape(miniGame.landscape);
				builder.setExtraData(serverGet.extraData);
				builder.setPassword(serverGet.password);
				builder.setUserImages(serverGet.user_images);
				builder.setTips(miniGame.tips);
				MiniGameActivity.start(activity, builder.build());
				// Completion is reported only after MiniGameActivity.start returns without
				// throwing.
				if (null != activity.observer) activity.observer.onComplete();
			}

			catch (Exception ex) {
				ex.printStackTrace();
				if (null != activity.observer) activity.observer.onInterrupt();
			}
		}

		else if (error instanceof ApiFailedException) {
			// Code 1009 shows a system message and leaves the observer untouched, and other API
			// codes pass the server message to onError. A non-API exception is reported as network
			// unavailable.
			if (((ApiFailedException) error).getCode() == 1009) {
				activity.showSystemMessage(new SystemMessage(MessageUtils.getString(R.string.system_hint_dialog_title_noplay), error.getMessage()));
			} else if (null != activity.observer) activity.observer.onError(error.getMessage());
		} else if (null != activity.observer) activity.observer.onError(MessageUtils.getString(R.string.network_is_unavailable));
	}

	private void run2() {
		final ShareViewShotActivity activity = (ShareViewShotActivity) this.activity;
		final Exception error = (Exception) this.primary;
		final ShareCodeBean bean = (ShareCodeBean) this.value;
		final SHARE_MEDIA media = (SHARE_MEDIA) this.secondary;
		// A failed or empty code lookup only leaves shareId unchanged. Sharing still goes ahead.
		if (null == error && null != bean && !TextUtils.isEmpty(bean.code)) {
			activity.shareId = bean.code;
		}
		// The shared ShareMedia instance is tagged with type "share" before the share starts.
		ShareMedia.getShareMedia().setType("share");
		// The same bitmap serves as both image and thumbnail, the thumbnail built with the
		// application context.
		final UMImage image = new UMImage(activity, activity.shareBitmap);
		image.setThumb(new UMImage(activity.getApplicationContext(), activity.shareBitmap));
		image.compressStyle = UMImage.CompressStyle.SCALE;
		// The platform comes from the secondary slot, and the share result goes to
		// ShareViewShotResultListener.
		new ShareAction(activity).setPlatform(media).withMedia(image)
				.setCallback(new ShareViewShotResultListener(activity)).share();
	}

}
