package cybemex.project.hig.sud;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.garteria.PLog;

import java.util.concurrent.ExecutorService;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import cybemex.project.common.tool.GsonParser;
import cybemex.thirdparty.tech.sud.mgp.SudMGPWrapper.decorator.SudFSMMGListener;
import cybemex.thirdparty.tech.sud.mgp.SudMGPWrapper.model.GameViewInfoModel;
import cybemex.thirdparty.tech.sud.mgp.SudMGPWrapper.state.SudMGPMGState;
import cybemex.thirdparty.tech.sud.mgp.SudMGPWrapper.utils.ISudFSMStateHandleUtils;

import tech.sud.gip.core.ISudFSMStateHandle;
import tech.sud.gip.core.ISudListenerInitSDK;
import tech.sud.mgp.core.ISudFSTAPP;
import tech.sud.mgp.core.SudMGP;

/**
 * One Sud mini game in a view: startGame initialises the SDK, fetches a login code and loads the
 * game, whose view is handed to postView. What the game tells the app goes through
 * sudFSMMGDecorator to this model and on to the listener set with setSudFSMMGListener; what the
 * app tells the game goes through sudFSTAPPDecorator. Subclasses say who the user is, where the
 * game may draw and how a code is fetched.
 */
public abstract class BaseGameViewModel implements SudFSMMGListener {
    public static final String TAG = "BaseGameViewModel";

    public final Handler handler = new Handler(Looper.getMainLooper());
    public final SudFSMMGDecorator sudFSMMGDecorator = new SudFSMMGDecorator();
    public final SudFSTAPPDecorator sudFSTAPPDecorator = new SudFSTAPPDecorator();
    public final GameConfigModel gameConfig = new GameConfigModel();
    /** Runs the game's play and pause calls off the main thread, in order. */
    public ExecutorService executor;
    public ISudFSTAPP gameApp;
    /** False after release: late answers (a code, an SDK init) are then dropped. */
    public boolean enabled = true;
    public long requestId;
    public String gameRoomId;
    public long gameId;
    public SudFSMMGListener sudFSMMGListener;

    public BaseGameViewModel() {
        sudFSMMGDecorator.setSudFSMMGListener(this);
    }

    public abstract void fillGameViewInfo(GameViewInfoModel model);

    public abstract void requestGameCode(GameGetCodeListener listener);

    public abstract boolean isTestEnv();

    public abstract String getUserId4();

    public abstract String getLanguage();

    public abstract void postView(View view);

    public abstract void clearView();

    public final void setSudFSMMGListener(SudFSMMGListener listener) {
        this.sudFSMMGListener = listener;
    }

    /** Loads game gameId into room gameRoomId; a newer call makes the answers of an older one stale. */
    public void startGame(Activity activity, String gameRoomId, long gameId) {
        if (activity == null) {
            return;
        }
        release();
        enabled = true;
        this.gameRoomId = gameRoomId;
        this.gameId = gameId;
        handler.post(new SudInitTask(++requestId, activity, String.valueOf(gameId), this));
    }

    public final void loadMG(Activity activity, String gameKey) {
        ISudFSTAPP app = SudMGP.loadMG(activity, getUserId4(), gameRoomId, sudFSTAPPDecorator.code, gameId, getLanguage(), sudFSMMGDecorator);
        if (app == null) {
            PLog.logWarning(TAG, "loadMG failed: " + gameKey);
            return;
        }
        gameApp = app;
        sudFSTAPPDecorator.setISudFSTAPP(app);
        postView(app.getGameView());
    }

    public void pauseGame() {
        if (gameApp != null) {
            gameApp.pauseMG();
        }
    }

    public void resumeGame() {
        if (gameApp != null) {
            gameApp.playMG();
        }
    }

    /**
     * Adds one AI player of the given level (1 simple, 2 moderate, 3 difficult) to the game, ready
     * to play; the training room's add-AI buttons send it.
     */
    public void performGameAction(int aiLevel) {
        try {
            JSONObject player = new JSONObject();
            player.put("userId", "ai_" + aiLevel + "_" + System.currentTimeMillis());
            player.put("name", "AI");
            player.put("gender", "male");
            player.put("aiLevel", aiLevel);
            JSONObject json = new JSONObject();
            json.put("aiPlayers", new JSONArray().put(player));
            json.put("isReady", 1);
            sudFSTAPPDecorator.notifyStateChange("app_common_game_add_ai_players", json.toString());
        } catch (JSONException e) {
            PLog.logException(TAG, "performGameAction", e);
        }
    }

    public void release() {
        enabled = false;
        if (gameApp != null) {
            gameApp.destroyMG();
            gameApp = null;
            sudFSTAPPDecorator.setISudFSTAPP(null);
            clearView();
        }
    }

    @Override
    public void onExpireCode(ISudFSMStateHandle handle, String dataJson) {
        requestGameCode(new GameGetCodeListener(this, sudFSTAPPDecorator, handle));
        if (sudFSMMGListener != null) sudFSMMGListener.onExpireCode(handle, dataJson);
    }

    @Override
    public void onGetGameViewInfo(ISudFSMStateHandle handle, String dataJson) {
        GameViewInfoModel model = new GameViewInfoModel();
        fillGameViewInfo(model);
        handle.success(GsonParser.toJsonOrEmpty(model));
        if (sudFSMMGListener != null) sudFSMMGListener.onGetGameViewInfo(handle, dataJson);
    }

    @Override
    public void onGetGameCfg(ISudFSMStateHandle handle, String dataJson) {
        handle.success(GsonParser.toJsonOrEmpty(gameConfig));
        if (sudFSMMGListener != null) sudFSMMGListener.onGetGameCfg(handle, dataJson);
    }

    @Override
    public void onGameLoadingProgress(int errCode, int process, int curResLoadBytes) {
        if (sudFSMMGListener != null) sudFSMMGListener.onGameLoadingProgress(errCode, process, curResLoadBytes);
    }

    @Override
    public void onGameStarted() {
        if (sudFSMMGListener != null) sudFSMMGListener.onGameStarted();
    }

    @Override
    public void onGameDestroyed() {
        if (sudFSMMGListener != null) sudFSMMGListener.onGameDestroyed();
    }

    @Override
    public boolean onGameStateChange(ISudFSMStateHandle handle, String state, String dataJson) {
        return sudFSMMGListener != null && sudFSMMGListener.onGameStateChange(handle, state, dataJson);
    }

    @Override
    public boolean onPlayerStateChange(ISudFSMStateHandle handle, String userId, String state, String dataJson) {
        return sudFSMMGListener != null && sudFSMMGListener.onPlayerStateChange(handle, userId, state, dataJson);
    }

    @Override
    public void onGameMGCommonGameState(ISudFSMStateHandle handle, SudMGPMGState.MGCommonGameState model) {
        if (sudFSMMGListener != null) sudFSMMGListener.onGameMGCommonGameState(handle, model); else ISudFSMStateHandleUtils.handleSuccess(handle);
    }

    @Override
    public void onGameMGCommonGameSettle(ISudFSMStateHandle handle, SudMGPMGState.MGCommonGameSettle model) {
        if (sudFSMMGListener != null) sudFSMMGListener.onGameMGCommonGameSettle(handle, model); else ISudFSMStateHandleUtils.handleSuccess(handle);
    }

    @Override
    public void onGameMGCommonSelfClickJoinBtn(ISudFSMStateHandle handle, SudMGPMGState.MGCommonSelfClickJoinBtn model) {
        if (sudFSMMGListener != null) sudFSMMGListener.onGameMGCommonSelfClickJoinBtn(handle, model); else ISudFSMStateHandleUtils.handleSuccess(handle);
    }

    @Override
    public void onGameMGCommonSelfClickReadyBtn(ISudFSMStateHandle handle, SudMGPMGState.MGCommonSelfClickReadyBtn model) {
        if (sudFSMMGListener != null) sudFSMMGListener.onGameMGCommonSelfClickReadyBtn(handle, model); else ISudFSMStateHandleUtils.handleSuccess(handle);
    }

    @Override
    public void onGameMGCommonSelfClickStartBtn(ISudFSMStateHandle handle, SudMGPMGState.MGCommonSelfClickStartBtn model) {
        if (sudFSMMGListener != null) sudFSMMGListener.onGameMGCommonSelfClickStartBtn(handle, model); else ISudFSMStateHandleUtils.handleSuccess(handle);
    }

    @Override
    public void onGameMGCommonSelfClickGameSettleCloseBtn(ISudFSMStateHandle handle, SudMGPMGState.MGCommonSelfClickGameSettleCloseBtn model) {
        if (sudFSMMGListener != null) sudFSMMGListener.onGameMGCommonSelfClickGameSettleCloseBtn(handle, model); else ISudFSMStateHandleUtils.handleSuccess(handle);
    }

    @Override
    public void onGameMGCommonSelfClickGameSettleAgainBtn(ISudFSMStateHandle handle, SudMGPMGState.MGCommonSelfClickGameSettleAgainBtn model) {
        if (sudFSMMGListener != null) sudFSMMGListener.onGameMGCommonSelfClickGameSettleAgainBtn(handle, model); else ISudFSMStateHandleUtils.handleSuccess(handle);
    }

    @Override
    public void onPlayerMGCommonPlayerIn(ISudFSMStateHandle handle, String userId, SudMGPMGState.MGCommonPlayerIn model) {
        if (sudFSMMGListener != null) sudFSMMGListener.onPlayerMGCommonPlayerIn(handle, userId, model); else ISudFSMStateHandleUtils.handleSuccess(handle);
    }

    @Override
    public void onPlayerMGCommonPlayerReady(ISudFSMStateHandle handle, String userId, SudMGPMGState.MGCommonPlayerReady model) {
        if (sudFSMMGListener != null) sudFSMMGListener.onPlayerMGCommonPlayerReady(handle, userId, model); else ISudFSMStateHandleUtils.handleSuccess(handle);
    }

    @Override
    public void onPlayerMGCommonPlayerCaptain(ISudFSMStateHandle handle, String userId, SudMGPMGState.MGCommonPlayerCaptain model) {
        if (sudFSMMGListener != null) sudFSMMGListener.onPlayerMGCommonPlayerCaptain(handle, userId, model); else ISudFSMStateHandleUtils.handleSuccess(handle);
    }

    @Override
    public void onPlayerMGCommonSelfClickGamePlayerIcon(ISudFSMStateHandle handle, String userId, SudMGPMGState.MGCommonSelfClickGamePlayerIcon model) {
        if (sudFSMMGListener != null) sudFSMMGListener.onPlayerMGCommonSelfClickGamePlayerIcon(handle, userId, model); else ISudFSMStateHandleUtils.handleSuccess(handle);
    }

    @Override
    public void onPlayerMGCommonSelfDieStatus(ISudFSMStateHandle handle, String userId, SudMGPMGState.MGCommonSelfDieStatus model) {
        if (sudFSMMGListener != null) sudFSMMGListener.onPlayerMGCommonSelfDieStatus(handle, userId, model); else ISudFSMStateHandleUtils.handleSuccess(handle);
    }

    /** One request for a login code: who asked, where the code goes, and the game's handle to answer. */
    public static class GameGetCodeListener {
        public final BaseGameViewModel owner;
        public final SudFSTAPPDecorator decorator;
        public final ISudFSMStateHandle handle;

        public GameGetCodeListener(BaseGameViewModel owner, SudFSTAPPDecorator decorator, ISudFSMStateHandle handle) {
            this.owner = owner;
            this.decorator = decorator;
            this.handle = handle;
        }
    }

    /** The SDK's init result: on success a code is fetched and then the game is loaded. */
    public static class InitSDKListener implements ISudListenerInitSDK {
        public final long requestId;
        public final Activity activity;
        public final String gameKey;
        public final BaseGameViewModel viewModel;

        public InitSDKListener(long requestId, Activity activity, String gameKey, BaseGameViewModel viewModel) {
            this.requestId = requestId;
            this.activity = activity;
            this.gameKey = gameKey;
            this.viewModel = viewModel;
        }

        @Override
        public void onSuccess() {
            if (requestId != viewModel.requestId || !viewModel.enabled) {
                return;
            }
            viewModel.requestGameCode(new GameGetCodeListener(viewModel, viewModel.sudFSTAPPDecorator, new ISudFSMStateHandle() {
                @Override
                public void success(String dataJson) {
                    if (requestId == viewModel.requestId && viewModel.enabled) {
                        viewModel.loadMG(activity, gameKey);
                    }
                }

                @Override
                public void failure(String dataJson) {
                    PLog.logWarning(TAG, "game code failed: " + dataJson);
                }
            }));
        }

        @Override
        public void onFailure(int errCode, String errMsg) {
            PLog.logWarning(TAG, "initSDK failed: " + errCode + " " + errMsg);
        }
    }
}
