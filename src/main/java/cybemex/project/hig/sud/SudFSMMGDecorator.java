package cybemex.project.hig.sud;

import org.json.JSONArray;
import org.json.JSONObject;

import cybemex.project.common.tool.GsonParser;
import cybemex.thirdparty.tech.sud.mgp.SudMGPWrapper.decorator.SudFSMMGCache;
import cybemex.thirdparty.tech.sud.mgp.SudMGPWrapper.decorator.SudFSMMGListener;
import cybemex.thirdparty.tech.sud.mgp.SudMGPWrapper.state.SudMGPMGState;
import cybemex.thirdparty.tech.sud.mgp.SudMGPWrapper.utils.ISudFSMStateHandleUtils;

import tech.sud.gip.core.ISudFSMStateHandle;
import tech.sud.mgp.core.ISudFSMMG;

/**
 * What a running game tells the app. Every raw state is kept in the cache, offered to the listener
 * as it is (onGameStateChange / onPlayerStateChange), and, when the listener leaves it, turned into
 * the listener's typed callback. A state without a typed callback is answered with success.
 */
public class SudFSMMGDecorator implements ISudFSMMG {
    public final SudFSMMGCache sudFSMMGCache = new SudFSMMGCache();
    public SudFSMMGListener listener;

    public final SudFSMMGCache getSudFSMMGCache() {
        return sudFSMMGCache;
    }

    public final void setSudFSMMGListener(SudFSMMGListener listener) {
        this.listener = listener;
    }

    @Override
    public void onGameLog(String msg) {
    }

    @Override
    public void onGameLoadingProgress(int stage, int retCode, int progress) {
        if (listener != null) listener.onGameLoadingProgress(stage, retCode, progress);
    }

    @Override
    public void onGameStarted() {
        if (listener != null) listener.onGameStarted();
    }

    @Override
    public void onGameDestroyed() {
        if (listener != null) listener.onGameDestroyed();
    }

    @Override
    public void onExpireCode(ISudFSMStateHandle handle, String dataJson) {
        if (listener != null) listener.onExpireCode(handle, dataJson);
    }

    @Override
    public void onGetGameViewInfo(ISudFSMStateHandle handle, String dataJson) {
        if (listener != null) listener.onGetGameViewInfo(handle, dataJson);
    }

    @Override
    public void onGetGameCfg(ISudFSMStateHandle handle, String dataJson) {
        if (listener != null) listener.onGetGameCfg(handle, dataJson);
    }

    @Override
    public void onGameStateChange(ISudFSMStateHandle handle, String state, String dataJson) {
        JSONObject json = parse(dataJson);
        switch (state) {
            case "mg_common_game_state":
                sudFSMMGCache.gameState = json.optInt("gameState");
                break;
            case "mg_common_key_word_to_hit":
                sudFSMMGCache.hitWords.clear();
                JSONArray words = json.optJSONArray("wordList");
                if (words != null) {
                    for (int i = 0; i < words.length(); i++) sudFSMMGCache.hitWords.add(words.optString(i));
                } else if (json.optString("word").length() > 0) {
                    sudFSMMGCache.hitWords.add(json.optString("word"));
                }
                break;
            default:
                break;
        }
        if (listener == null) {
            ISudFSMStateHandleUtils.handleSuccess(handle);
            return;
        }
        if (listener.onGameStateChange(handle, state, dataJson)) {
            return;
        }
        switch (state) {
            case "mg_common_game_state":
                listener.onGameMGCommonGameState(handle, GsonParser.fromJson(SudMGPMGState.MGCommonGameState.class, dataJson));
                break;
            case "mg_common_game_settle":
                listener.onGameMGCommonGameSettle(handle, GsonParser.fromJson(SudMGPMGState.MGCommonGameSettle.class, dataJson));
                break;
            case "mg_common_self_click_join_btn":
                listener.onGameMGCommonSelfClickJoinBtn(handle, GsonParser.fromJson(SudMGPMGState.MGCommonSelfClickJoinBtn.class, dataJson));
                break;
            case "mg_common_self_click_ready_btn":
                listener.onGameMGCommonSelfClickReadyBtn(handle, GsonParser.fromJson(SudMGPMGState.MGCommonSelfClickReadyBtn.class, dataJson));
                break;
            case "mg_common_self_click_start_btn":
                listener.onGameMGCommonSelfClickStartBtn(handle, GsonParser.fromJson(SudMGPMGState.MGCommonSelfClickStartBtn.class, dataJson));
                break;
            case "mg_common_self_click_game_settle_close_btn":
                listener.onGameMGCommonSelfClickGameSettleCloseBtn(handle, GsonParser.fromJson(SudMGPMGState.MGCommonSelfClickGameSettleCloseBtn.class, dataJson));
                break;
            case "mg_common_self_click_game_settle_again_btn":
                listener.onGameMGCommonSelfClickGameSettleAgainBtn(handle, GsonParser.fromJson(SudMGPMGState.MGCommonSelfClickGameSettleAgainBtn.class, dataJson));
                break;
            default:
                ISudFSMStateHandleUtils.handleSuccess(handle);
                break;
        }
    }

    @Override
    public void onPlayerStateChange(ISudFSMStateHandle handle, String userId, String state, String dataJson) {
        JSONObject json = parse(dataJson);
        switch (state) {
            case "mg_common_player_in":
                setMember(sudFSMMGCache.playerInSet, userId, json.optBoolean("isIn"));
                break;
            case "mg_common_player_ready":
                setMember(sudFSMMGCache.playerReadySet, userId, json.optBoolean("isReady"));
                break;
            case "mg_common_player_playing":
                setMember(sudFSMMGCache.playerPlayingSet, userId, json.optBoolean("isPlaying"));
                break;
            case "mg_common_player_captain":
                if (json.optBoolean("isCaptain")) {
                    sudFSMMGCache.captainUserId = userId;
                } else if (userId != null && userId.equals(sudFSMMGCache.captainUserId)) {
                    sudFSMMGCache.captainUserId = null;
                }
                break;
            default:
                break;
        }
        if (listener == null) {
            ISudFSMStateHandleUtils.handleSuccess(handle);
            return;
        }
        if (listener.onPlayerStateChange(handle, userId, state, dataJson)) {
            return;
        }
        switch (state) {
            case "mg_common_player_in":
                listener.onPlayerMGCommonPlayerIn(handle, userId, GsonParser.fromJson(SudMGPMGState.MGCommonPlayerIn.class, dataJson));
                break;
            case "mg_common_player_ready":
                listener.onPlayerMGCommonPlayerReady(handle, userId, GsonParser.fromJson(SudMGPMGState.MGCommonPlayerReady.class, dataJson));
                break;
            case "mg_common_player_captain":
                listener.onPlayerMGCommonPlayerCaptain(handle, userId, GsonParser.fromJson(SudMGPMGState.MGCommonPlayerCaptain.class, dataJson));
                break;
            case "mg_common_self_click_game_player_icon":
                listener.onPlayerMGCommonSelfClickGamePlayerIcon(handle, userId, GsonParser.fromJson(SudMGPMGState.MGCommonSelfClickGamePlayerIcon.class, dataJson));
                break;
            case "mg_common_self_die_status":
                listener.onPlayerMGCommonSelfDieStatus(handle, userId, GsonParser.fromJson(SudMGPMGState.MGCommonSelfDieStatus.class, dataJson));
                break;
            default:
                ISudFSMStateHandleUtils.handleSuccess(handle);
                break;
        }
    }

    private static void setMember(java.util.Set<String> set, String userId, boolean member) {
        if (userId == null) return;
        if (member) {
            set.add(userId);
        } else {
            set.remove(userId);
        }
    }

    private static JSONObject parse(String dataJson) {
        try {
            return new JSONObject(dataJson == null ? "{}" : dataJson);
        } catch (Exception e) {
            return new JSONObject();
        }
    }
}
