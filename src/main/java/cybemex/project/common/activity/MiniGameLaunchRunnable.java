/*
 * Handles the server result for launching a mini game locally, outside a server room. A successful
 * result that carries a mini game records the launch for the current user and room. It then starts
 * MiniGameActivity with a launch built from that game, with server, password, extra data and user
 * images left blank. A successful result without a mini game is reported as network unavailable. A
 * failed request shows a system message for code 1009, and every other failure calls
 * activity.loadMiniGame(roomId) again.
 */
package cybemex.project.common.activity;

import com.R;
import com.nornedex.GlobalUserState;

import java.util.ArrayList;

import cybemex.project.MainApplication;
import cybemex.project.common.exception.ApiFailedException;
import cybemex.project.common.model.ServerGet;
import cybemex.project.common.system.SystemMessage;
import cybemex.project.common.tool.GsonParser;
import cybemex.project.common.utils.MessageUtils;
import cybemex.project.minigame.MiniGameActivity;
import cybemex.project.minigame.model.MiniGameLaunch;
import cybemex.project.voice.config.VoiceRoomConfig;

public final class MiniGameLaunchRunnable implements Runnable
{

	/**
	 * The tag is only forwarded to the launch builder; roomId is used both for the launch record
	 * and for reloading after a failure.
	 */
	public MiniGameLaunchRunnable(RoomLaunchActivity activity, Exception ex, ServerGet serverGet, String roomId, String tag) {
		this.activity = activity;
		this.error = ex;
		this.serverGet = serverGet;
		this.roomId = roomId;
		this.tag = tag;
	}

	@Override
	public final void run() {
		final RoomLaunchActivity activity = this.activity;
		final Exception error = this.error;
		final ServerGet serverGet = this.serverGet;
		final String roomId = this.roomId;
		if (error == null) {
			final ServerGet.ServerGetMiniGame miniGame = serverGet.mini_game;
			// Only this null check guards against a missing game. A null serverGet with a null
			// error would throw here.
			if (miniGame == null) {
				if (null != activity.observer) activity.observer.onError(MessageUtils.getString(R.string.network_is_unavailable));
			} else {
				try {
					// The game is saved as JSON under the user id and room id. A failure here is
					// printed and ignored so the launch still goes ahead.
					MainApplication.instance.getMiniGameLaunchRecordHelper().insertOrUpdateLaunch(GlobalUserState.getGlobalState().getUserId(), roomId, GsonParser.getGson().toJson(miniGame));
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				final MiniGameLaunch.Builder builder = new MiniGameLaunch.Builder();
				builder.setType(serverGet.type);
				// These blanks, with setLocalLaunch below, mark a launch that needs no game server
				// connection.
				builder.setServer("");
				// The launch room id comes from the user uid combined with
				// System.currentTimeMillis(), not from roomId.
				builder.setRoomId(GlobalUserState.getGlobalState().getUserUid() + System.currentTimeMillis());
				builder.setGameId(miniGame.game_id);
				builder.setTag(tag);
				// The room type is passed only while VoiceRoomConfig reports a lobby, otherwise it
				// is empty.
				builder.setRoomType(VoiceRoomConfig.isLobby() ? VoiceRoomConfig.getRoomType() : "");
				builder.setLocalLaunch();
				builder.setName(miniGame.name);
				builder.setIcon(miniGame.icon);
				builder.setUrl(miniGame.url);
				builder.setSingleUrl(miniGame.single_url);
				builder.setDownload(miniGame.download);
				builder.setLandscape(miniGame.landscape);
				builder.setExtraData("");
				builder.setPassword("");
				builder.setUserImages(new ArrayList<String>());
				builder.setTips(miniGame.tips);
				MiniGameActivity.start(activity, builder.build());
				if (null != activity.observer) activity.observer.onComplete();
			}
		}

		else {
			if (error instanceof ApiFailedException) {
				// Only code 1009 stops with a message. Any other API code, and any non-API
				// exception, retries the load for the same room.
				if (((ApiFailedException) error).getCode() == 1009) {
					activity.showSystemMessage(new SystemMessage(MessageUtils.getString(R.string.system_hint_dialog_title_noplay), error.getMessage()));
				} else activity.loadMiniGame(roomId);
			} else activity.loadMiniGame(roomId);
		}
	}

	private final String tag;
	private final String roomId;
	private final ServerGet serverGet;
	private final Exception error;
	private final RoomLaunchActivity activity;

}
