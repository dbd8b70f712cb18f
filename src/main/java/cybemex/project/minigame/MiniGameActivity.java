/*
 * Runs a mini game screen. onCreate takes the MiniGameLaunch that start stored with
 * TransportHelper and builds a MiniGameContext over the inflated layout. It then registers a
 * MiniGameProcess whose callbacks move the prepare view through loading, matching and matched
 * states, post JS commands into the MiniGameView and open the finish dialogs. Launches that carry
 * a game id also get a LobbySudView, a chat list, mic and push-to-talk wiring, and a GME volume
 * callback that feeds the speaking-avatar strip. loadGame either loads a URL directly or first
 * asks MiniGameManager for a local server. releaseGame tears the pieces down and nulls
 * gameContext, so later runOnUiThreadSafely calls do nothing. The flags urlFinished, gameShown,
 * matched and userLeft are shared between the callbacks and are reset when the game is switched.
 */
package cybemex.project.minigame;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.activity.OnBackPressedCallback;

import com.R;
import com.garteria.PLog;
import com.garteria.RxToolKit;
import com.garteria.ToastToolKit;
import com.garteria.transport.TransportHelper;
import com.nornedex.GlobalUserState;

import java.util.List;
import java.util.Set;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

import cybemex.project.UserMonitor;
import cybemex.project.common.activity.RoomSafeActivity;
import cybemex.project.common.db.model.MiniGameAiRecord;
import cybemex.project.common.dialog.ICountDownDialog;
import cybemex.project.common.effect.AnimationViewGroup;
import cybemex.project.common.effect.EffectsManager;
import cybemex.project.common.engine.OrbitEngineManager;
import cybemex.project.common.engine.context.helper.MsgObserver;
import cybemex.project.common.engine.gme.GmeEngineManager;
import cybemex.project.common.engine.gme.GmeVolumeChangeCallback;
import cybemex.project.common.engine.gme.GmeVolumeChangedBean;
import cybemex.project.common.event.ActivityEvent;
import cybemex.project.common.event.SocketEvent;
import cybemex.project.common.exhibition.card.CardEvent;
import cybemex.project.common.exhibition.gift.GiftEvent;
import cybemex.project.common.model.EnterRoomResult;
import cybemex.project.common.model.action.ServerActionChat;
import cybemex.project.common.model.action.ServerActionRoomChat;
import cybemex.project.common.tool.GsonParser;
import cybemex.project.common.tool.WrapContentLinearLayoutManager;
import cybemex.project.common.union.UnifiedBridgeHelper;
import cybemex.project.common.utils.MessageUtils;
import cybemex.project.common.utils.SafeCoroutineDispatcher;
import cybemex.project.common.utils.Utils;
import cybemex.project.dialog.WereWolfGameSpeakPopWindow;
import cybemex.project.hig.adapter.TrainingRoomMessageAdapter;
import cybemex.project.hig.sud.BaseGameViewModel;
import cybemex.project.hig.sud.QuickStartGameViewModel;
import cybemex.project.hig.sud.SudRoomViewContext;
import cybemex.project.hig.sud.dialog.ChampionshipsInputMethodDialog;
import cybemex.project.hig.sud.view.LobbySudView;
import cybemex.project.hig.sud.view.SudSpeakViewManager;
import cybemex.project.minigame.dialog.MiniGameConsoleFinishDialog;
import cybemex.project.minigame.dialog.MiniGameFinishDialog;
import cybemex.project.minigame.event.MiniGameChangeGameEvent;
import cybemex.project.minigame.event.MiniGameFinishEvent;
import cybemex.project.minigame.event.MiniGameLaunchFinishEvent;
import cybemex.project.minigame.manager.EmptyMiniGameLoadObserver;
import cybemex.project.minigame.manager.MiniGameManager;
import cybemex.project.minigame.model.MiniGameLaunch;
import cybemex.project.minigame.model.MiniGameNotify;
import cybemex.project.minigame.model.MiniGameOver;
import cybemex.project.minigame.model.MiniGameOverForConsole;
import cybemex.project.minigame.model.MiniGameReplay;
import cybemex.project.minigame.model.MiniGameStartGameForConsole;
import cybemex.project.minigame.utils.MiniGameSendAnimUtils;
import cybemex.project.minigame.utils.MiniGameUtils;
import cybemex.project.minigame.view.MiniGamePrepareView;
import cybemex.project.minigame.view.MiniGameView;
import cybemex.project.voice.view.FlexibleRecycleView;
import cybemex.project.voice.view.VoiceSpeakStatusView;
import cybemex.thirdparty.tech.sud.mgp.SudMGPWrapper.decorator.SudFSMMGCache;

import org.greenrobot.eventbus.EventBus;

import unnamed.CommonHelper;
import unnamed.MiniGameControlRunnable;
import unnamed.MiniGameActivityClickListener;
import unnamed.MiniGameActivityRunnable;
import unnamed.MiniGameConsoleAction;
import unnamed.MiniGameEventAction;
import unnamed.ParcelableDispatcher;
import unnamed.TaskRunnable;
import unnamed.TouchDispatcher;
import unnamed.InitTask;

/**
 * Implements MiniGameContextController so the MiniGameContext built in onCreate can post work and
 * messages back through runOnUiThreadSafely and postMessage.
 */
public class MiniGameActivity extends RoomSafeActivity implements MiniGameContextController {

    // Read (and then not used) by the decompiler's split callbacks of this screen.
    public static final int DEFAULT_VALUE = 0;

    public static final int DEFAULT_STATE = 0;

    public MiniGameView gameView;
    public MiniGamePrepareView prepareView;
    public MiniGameContext gameContext;
    public ICountDownDialog countDownDialog;
    public MiniGameConsoleFinishDialog consoleFinishDialog;
    public MiniGameFinishDialog finishDialog;

    public ViewGroup sudContainer;
    public ImageView micImage;
    public View onlineNewsView;
    public VoiceSpeakStatusView speakStatusView;
    public SudSpeakViewManager speakViewManager;
    public FlexibleRecycleView messageList;
    public View messageBg, messageCollapse, functionCount;
    public View keyboardDismissContainer, backButton, exitButton;
    public WereWolfGameSpeakPopWindow werewolfSpeakPopWindow;

    public AnimationViewGroup animationViewGroup;

    public TrainingRoomMessageAdapter messageAdapter;
    public MsgObserver msgObserver;
    public MiniGameSendAnimUtils sendAnimUtils;
    /**
     * Set in onCreate from the transported launch and replaced by onMiniGameSwitchLaunch; most of
     * the load and UI decisions below read it.
     */
    public MiniGameLaunch launch;
    public LobbySudView lobbySudView;
    public ChampionshipsInputMethodDialog championshipsDialog;
    /**
     * Counts consecutive web reloads after load errors. It is reset to 0 when a load finishes or
     * when the error message is shown.
     */
    public int loadErrorCount = 0;
    /**
     * Makes the setup in onLoadUrlFinish run once per load. onMiniGameSwitchLaunch and releaseGame
     * clear it so the next load runs the setup again.
     */
    public boolean urlFinished = false;
    public boolean keyboardShowing;
    /**
     * Makes showGameView tear down the prepare view only once; onMiniGameSwitchLaunch clears it
     * for the next game.
     */
    public boolean gameShown = false;
    /**
     * Set when the server reports that the other user left and cleared on return or on a game
     * switch; its value is handed to MiniGameFinishDialog.
     */
    public boolean userLeft = false;
    /**
     * Set by releaseGame and returned by isCancelled in the acquireServer observers created in
     * loadGame.
     */
    public boolean destroyed = false;
    /**
     * Holds the last payload from onMiniGameOverServer. The non-console branch of
     * onMiniGameOverServerReady parses it later, and a parse failure there is only logged.
     */
    public String gameOverData = "";
    /**
     * System.nanoTime values taken at console start-ready and at game-over; their difference gives
     * the play time passed to the console finish dialog.
     */
    public long startTime = 0;
    public long endTime = 0;
    /**
     * Tracks whether the chat list sits at its end; new messages scroll to the bottom only while
     * it is true.
     */
    public boolean autoScroll = true;
    public boolean hasLoaded;
    /**
     * Lets only the first enterMatched call of a load hide the back button and schedule the
     * delayed runnable. loadGame and releaseGame clear it.
     */
    public boolean matched = false;
    // Set while the speaker is muted by the mic button.
    public boolean isSpeakerClosed = false;
    // While set, the push-to-talk button refuses to record.
    public boolean isSpeaking = false;


    /**
     * Puts the launch into TransportHelper under the key "MiniGameActivity" rather than into the
     * intent. onCreate reads the same key and stops setup when nothing is found there.
     */
    public static void start(Context context, MiniGameLaunch launch) {
        Intent intent = new Intent(context, MiniGameActivity.class);
        TransportHelper.putTransportable("MiniGameActivity", launch);
        context.startActivity(intent);
    }

    @Override
    public void onActivityWindowInitFinish() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An enabled callback with an empty body consumes every system back press, so back
        // gestures never close this screen on their own.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {

            }
        });
        try {
            // When no launch is stored, setup stops after releaseGame and before setContentView.
            // With launch null, releaseGame skips releasing the mini game server.
            MiniGameLaunch lauch = (MiniGameLaunch) TransportHelper.getTransport("MiniGameActivity");
            if (lauch != null) {
                this.launch = lauch;
                // Records the current game type and id globally; finish resets both to empty
                // strings.
                GlobalUserState.getGlobalState().setCurMiniGameInfo(this.launch.getType(), this.launch.getGameId());
            }
            if (lauch == null) {
                releaseGame();
                return;
            }
            View contentView = View.inflate(this, R.layout.layout_minigame_activity_amusement, null);
            backButton = contentView.findViewById(R.id.id_mini_game_back);
            exitButton = contentView.findViewById(R.id.id_mini_game_exit);
            exitButton.setOnClickListener(new MiniGameActivityClickListener(this, 0));
            backButton.setOnClickListener(new MiniGameActivityClickListener(this, 3));
            // The context must exist before prepareView and gameView, since both constructors take
            // it.
            this.gameContext = new MiniGameContext(this, contentView, launch, this);
            this.gameContext.registerProcess(new MiniGameProcess() {

                @Override
                public boolean onMiniGameDomShow() {
                    showGameView();
                    return true;
                }

                @Override
                public boolean onLoadUrlError(String url) {
                    // Retries only when the context reports none of the listed process states; in
                    // each of those states the error is ignored. Trace from a count of 0: the
                    // first three errors each reload and raise the count to 1, 2 and 3. The fourth
                    // error finds the count at 3, posts the loading-error message and resets the
                    // count to 0.
                    if (gameContext.isCurProcessMatching()) {
                    } else if (gameContext.isCurProcessLoading()) {
                    } else if (gameContext.isCurProcessMatched()) {
                    } else if (gameContext.isCurProcessGaming()) {
                    } else if (gameContext.isCurProcessGameOver()) {
                    } else {
                        if (loadErrorCount >= 3) {
                            postMessage(MessageUtils.getString(R.string.mini_game_resource_loading_error));
                            loadErrorCount = 0;
                        } else {
                            gameView.reload();
                            loadErrorCount++;
                        }
                    }
                    return true;
                }

                @Override
                public boolean onLoadUrlFinish(String url) {
                    // Later finish callbacks for the same load are ignored until urlFinished is
                    // cleared again.
                    if (!urlFinished) {
                        urlFinished = true;
                        String gameMode = null;
                        try {
                            // The url argument is parsed as JSON to read game_mode. If parsing
                            // fails, gameMode stays null, TextUtils.equals returns false and the
                            // non-console path runs.
                            JSONObject data = new JSONObject(url);
                            gameMode = data.optString("game_mode");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (!TextUtils.equals(gameMode, "console")) {
                            // During a game switch, an opponent switch restarts random matching
                            // with back available. Otherwise the prepare view goes to loading and
                            // straight to matched with the launch's opponent icon. Either way the
                            // context is told the switch is done.
                            if (gameContext.isSwitchProcessGameSwitching()) {
                                if (gameContext.isSwitchOpponent()) {
                                    backButton.setVisibility(View.VISIBLE);
                                    MiniGamePrepareView prepareView = MiniGameActivity.this.prepareView;
                                    prepareView.startRandomAnim();
                                    prepareView.turnIntoMatching();
                                } else {
                                    prepareView.turnIntoLoading();
                                    enterMatched(MiniGameActivity.this, launch.getOppoIcon());
                                }
                                gameContext.gameSwitchDone();
                            } else {
                                // The socket engine is created only if none exists. A launch
                                // without a room id shows random matching; one with a room id goes
                                // to loading.
                                if (!gameContext.isSocketExist()) {
                                    if (TextUtils.isEmpty(launch.getRoomId())) {
                                        backButton.setVisibility(View.VISIBLE);
                                        MiniGamePrepareView prepareView = MiniGameActivity.this.prepareView;
                                        prepareView.startRandomAnim();
                                        prepareView.turnIntoMatching();
                                    } else {
                                        prepareView.turnIntoLoading();
                                    }
                                    gameContext.initSocketEngine();
                                }
                            }
                        } else {
                            // Console mode builds its start payload from the per-type AI record
                            // and the global user. The name is passed through filterStringForJS
                            // before being serialised and sent as start_game_server; a missing
                            // record only posts the error message.
                            MiniGameAiRecord record = MiniGameUtils.getOrCreateAiRecord(launch.getType());
                            if (record == null) {
                                postMessage(MessageUtils.getString(R.string.mini_game_resource_loading_error));
                            } else {
                                MiniGameStartGameForConsole startGame = new MiniGameStartGameForConsole();
                                startGame.ai_level = record.ai_level;
                                startGame.winning_streak = record.winning_streak;
                                startGame.user_icon = GlobalUserState.getGlobalState().getUserIcon();
                                startGame.user_id = GlobalUserState.getGlobalState().getUserId();
                                startGame.user_name = Utils.filterStringForJS(GlobalUserState.getGlobalState().getUserName());
                                startGame.user_sex = GlobalUserState.getGlobalState().getUserExp();
                                gameView.postJSDirectlyCommend("start_game_server", GsonParser.getGson().toJson(startGame));
                            }
                        }
                        // A finished load clears the error count, so later retries in
                        // onLoadUrlError start again from 0.
                        loadErrorCount = 0;
                    }
                    return true;
                }

                @Override
                public boolean onMiniGameForceDestroy(String message) {
                    postMessage(message);
                    return true;
                }

                @Override
                public boolean onMiniGameEnterServer(EnterRoomResult result) {
                    // Forwards the enter-room result to the page as enter_init. orbitEnter(false)
                    // is called only for launches that carry a game id.
                    gameView.postJSDirectlyCommend("enter_init", GsonParser.getGson().toJson(result));
                    if (launch != null && !TextUtils.isEmpty(launch.getGameId())) {
                        gameView.orbitEnter(false);
                    }
                    return true;
                }

                @Override
                public boolean onMiniGameStartServerReady(String result) {
                    String gameMode = null;
                    try {
                        JSONObject data = new JSONObject(result);
                        gameMode = data.optString("game_mode");
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // An unparsable result skips every step below but still reports the
                        // callback as handled.
                        return true;
                    }
                    // Console mode stamps startTime for the duration shown at game over and closes
                    // a console finish dialog left open. Other modes close the regular finish
                    // dialog. Both then show the game view, which does nothing after the first
                    // time.
                    if (TextUtils.equals(gameMode, "console")) {
                        startTime = System.nanoTime();
                        if (consoleFinishDialog != null && consoleFinishDialog.isShowing()) {
                            consoleFinishDialog.dismiss();
                        }
                    } else {
                        if (finishDialog != null && finishDialog.isShowing()) {
                            finishDialog.dismiss();
                        }
                    }
                    showGameView();
                    return true;
                }

                @Override
                public boolean onMiniGameOverServerReady(String result) {
                    String gameMode = null;
                    try {
                        JSONObject data = new JSONObject(result);
                        gameMode = data.optString("game_mode");
                    } catch (JSONException e) {
                        e.printStackTrace();
                        return true;
                    }
                    if (TextUtils.equals(gameMode, "console")) {
                        try {
                            endTime = System.nanoTime();
                            // Duration example: if endTime − startTime is 2,500,000,000 ns, the
                            // division by 1,000,000 gives 2500 ms for the dialog.
                            MiniGameOverForConsole over = GsonParser.getGson().fromJson(result, MiniGameOverForConsole.class);
                            if (over == null) {
                                // A null parse result returns false here, while the other paths in
                                // this callback return true.
                                return false;
                            }
                            long millionseconds = (endTime - startTime) / 1000000;
                            // Any console dialog still showing is dismissed before a new one is
                            // created for this result.
                            if (consoleFinishDialog != null && consoleFinishDialog.isShowing()) {
                                consoleFinishDialog.dismiss();
                            }
                            consoleFinishDialog = new MiniGameConsoleFinishDialog(gameContext, over, millionseconds);
                            consoleFinishDialog.show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return true;
                    } else {
                        try {
                            // Reads gameOverData stored earlier by onMiniGameOverServer, so that
                            // call must come first for the dialog to show the current game.
                            JSONObject data = new JSONObject(gameOverData);
                            MiniGameOver over = GsonParser.getGson().fromJson(gameOverData, MiniGameOver.class);
                            MiniGameOver.ScoreData scoreData = null;

                            try {
                                // Picks score_data.<current user id>. If either object is missing,
                                // the chained call throws and is caught, scoreData stays null and
                                // the dialog is still shown.
                                scoreData = GsonParser.getGson().fromJson(data.optJSONObject("score_data").
                                        optJSONObject(GlobalUserState.getGlobalState().getUserId()).toString(), MiniGameOver.ScoreData.class);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                            finishDialog = new MiniGameFinishDialog(gameContext, over, scoreData, userLeft);
                            finishDialog.show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return true;
                    }

                }

                @Override
                public boolean onMiniGameOverServer(String type, String data) {
                    // Forwards the server message to the page and keeps its data for the later
                    // game-over dialog.
                    gameView.postJSDirectlyCommend(type, data);
                    gameOverData = data;
                    return true;
                }

                @Override
                public boolean onMiniGameReplayServer(MiniGameReplay replay) {
                    // Replay and notify updates reach only a finish dialog that already exists;
                    // without one they are dropped.
                    if (finishDialog != null) {
                        finishDialog.updateState(replay);
                    }
                    return true;
                }

                @Override
                public boolean onMiniGameNotifyServer(MiniGameNotify notify) {
                    if (finishDialog != null) {
                        finishDialog.updateNotify(notify);
                    }
                    return true;
                }

                @Override
                public boolean onMiniGameMatched() {
                    // Without a known opponent, matched is entered with an empty avatar string.
                    EnterRoomResult.EnterRoomUserItem oppo = gameContext.getOpponent();
                    if (oppo != null) {
                        enterMatched(MiniGameActivity.this, oppo.avatar);
                    } else {
                        enterMatched(MiniGameActivity.this, "");
                    }
                    return true;
                }

                @Override
                public boolean onMiniGameKickOutServer() {
                    postMessage(MessageUtils.getString(R.string.you_have_been_kick_out));
                    return true;
                }

                @Override
                public boolean onMiniGameSwitchLaunch(MiniGameLaunch miniGameLaunch) {
                    // A null launch is rejected with false before any state is touched.
                    if (miniGameLaunch == null)
                        return false;
                    // The web view is blanked, the screen is forced to portrait, the new launch
                    // and flags are set, and loadGame runs. Clearing urlFinished and gameShown
                    // first lets the next load finish and show again.
                    userLeft = false;
                    if (gameContext.isSwitchOpponent()) {
                        OrbitEngineManager.INSTANCE.shutDown(new TaskRunnable(18));
                    }
                    gameView.loadBlank();
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    launch = miniGameLaunch;
                    if (finishDialog != null && finishDialog.isShowing()) {
                        finishDialog.dismiss();
                    }
                    urlFinished = false;
                    gameShown = false;
                    loadGame();
                    // enterMatched runs after loadGame, which clears matched, so this call hides
                    // back and schedules its delayed step again.
                    if (gameContext.getOpponent() != null) {
                        enterMatched(MiniGameActivity.this, gameContext.getOpponent().avatar);
                    }
                    return true;
                }

                @Override
                public boolean onMiniGameChangeRequired(String word, String leftText, String rightText, String hideTime) {
                    if (finishDialog != null && finishDialog.isShowing()) {
                        // The change-game prompt is applied only while the finish dialog is on
                        // screen.
                        finishDialog.turnIntoChangeGame(word, leftText, rightText, hideTime);
                    }
                    return true;
                }

                @Override
                public boolean onMiniGameUserLeaveServer() {
                    userLeft = true;
                    // Nothing is shown while gaming or at game over. Outside those states, a
                    // running sud game (state 2) also suppresses the notice, and a settle in
                    // progress shows only a toast. Otherwise postMessage shows the toast and posts
                    // its follow-up runnable.
                    if (gameContext.isCurProcessGaming() || gameContext.isCurProcessGameOver()) {

                    } else {
                        BaseGameViewModel viewModel = lobbySudView != null ? lobbySudView.gameViewModel : null;
                        SudFSMMGCache sudFSMMGCache = viewModel != null ? viewModel.sudFSMMGDecorator.getSudFSMMGCache() : null;
                        // game state 2: the sud game is still being played
                        boolean userGaming = sudFSMMGCache != null && sudFSMMGCache.getGameState() == 2;
                        if (userGaming) {

                        } else if (lobbySudView != null && lobbySudView.settleInProgress) {
                            ToastToolKit.showRes(R.string.room_has_leave);
                        } else {
                            postMessage(MiniGameActivity.this.getString(R.string.room_has_leave));
                        }
                    }
                    return true;
                }

                @Override
                public boolean onMiniGameUserReturnServer() {
                    userLeft = false;
                    return true;
                }

                @Override
                public boolean onServerActionSendGift(ServerActionChat.ServerActionChatGift gift) {
                    String display_type = gift.display_type;
                    // Only gifts whose type EffectsManager does not support as a card, and whose
                    // recipient list is null or empty, are animated here through sendAnimUtils.
                    if (!EffectsManager.SupportThisCard(gift.type)) {
                        List<Integer> to = gift.to_list;
                        if (to == null || to.isEmpty()) {
                            sendAnimUtils.handleGift(MiniGameActivity.this, gift);
                        }
                    }
                    return true;
                }
            });
            // Built after the process is registered and before the views are looked up. loadGame
            // uses prepareView, and the load callbacks use both views.
            this.prepareView = new MiniGamePrepareView(this.gameContext, this.launch);
            this.gameView = new MiniGameView(this.gameContext, this);
            this.sudContainer = (ViewGroup) contentView.findViewById(R.id.sud_game_container);
            this.micImage = (ImageView) contentView.findViewById(R.id.liv_mic);
            this.onlineNewsView = contentView.findViewById(R.id.liv_online_news);
            this.speakStatusView = (VoiceSpeakStatusView) contentView.findViewById(R.id.speak_by_mouth);
            this.messageList = (FlexibleRecycleView) contentView.findViewById(R.id.list_message);
            this.messageBg = contentView.findViewById(R.id.message_bg);
            this.messageCollapse = contentView.findViewById(R.id.ltv_message_collapse);
            this.functionCount = contentView.findViewById(R.id.function_count);
            this.keyboardDismissContainer = contentView.findViewById(R.id.keyboard_dismiss_container);
            this.animationViewGroup = (AnimationViewGroup) contentView.findViewById(R.id.animationViewGroup);
            // Launches with a game id use the sud container. Console games there skip the chat
            // list, mic and push-to-talk, and every game-id launch gets the LobbySudView, the
            // volume callback and the speak-view strip.
            if (launch != null && !TextUtils.isEmpty(launch.getGameId())) {
                if (this.launch.isConsoleGame()) {

                } else {
                    initMessageList();
                    micImage.setImageResource(R.drawable.ic_voice_nor);
                    micImage.setOnClickListener(new MiniGameActivityClickListener(this, 4));
                    // As in onLoadUrlFinish, the socket engine is created only when none exists
                    // yet.
                    if (!gameContext.isSocketExist()) {
                        gameContext.initSocketEngine();
                    }
                    keyboardDismissContainer.setVisibility(View.VISIBLE);
                    onlineNewsView.setOnClickListener(new MiniGameActivityClickListener(this, 5));
                    messageCollapse.setOnClickListener(new MiniGameActivityClickListener(this, 7));
                    speakStatusView.updateSpeakStatus(1);
                    speakStatusView.setOnTouchListener(new TouchDispatcher(this, 2));
                }
                this.lobbySudView = new LobbySudView(sudContainer, new SudRoomViewContext(contentView.getContext()), gameContext, launch.getRoomId(), launch.getGameId(), launch.isConsoleGame());
                sudContainer.setVisibility(View.VISIBLE);
                // Registered here and removed in releaseGame; the callback reads gameContext and
                // speakViewManager, both set in this branch.
                GmeEngineManager.getGmeEngine().addVolumeChangeCallback(volumeChangeCallback);
                speakViewManager = new SudSpeakViewManager(((ViewGroup) contentView.findViewById(R.id.mic)));
            }
            try {
                // Window and status-bar setup is wrapped in its own try, so a failure there is
                // only logged and setContentView still runs.
                getWindow().addFlags(6291456);
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                getWindow().setStatusBarColor(0);
                setNavigationBarHeightView();
            } catch (Exception e) {
                e.printStackTrace();
            }
            setContentView(contentView);
            // Subscriptions are made before loadGame starts, so events raised by the load are
            // delivered.
            registerRxEvents();
            loadGame();
            EventBus.getDefault().post(new MiniGameLaunchFinishEvent());
            UserMonitor.active = true;
            // Must run before any gift callback fires, since it creates the sendAnimUtils used by
            // onServerActionSendGift.
            registerGiftEvents();
            RxToolKit.RxBuilder giftBuilder = RxToolKit.forObject(GiftEvent.GiftForGameWrapperEvent.class, this);
            giftBuilder.action = new MiniGameEventAction(this, 4);
            giftBuilder.subscribe();
            RxToolKit.RxBuilder cardBuilder = RxToolKit.forObject(CardEvent.CardForGameWrapperEvent.class, this);
            cardBuilder.action = new MiniGameEventAction(this, 5);
            cardBuilder.subscribe();
            // Posted through gameContext with a 2000 ms delay.
            runOnUiThreadSafely(new InitTask(6), 2000);
        } catch (Exception e) {
            // Any exception during setup closes the activity instead of leaving a half-built
            // screen.
            finish();
        }
    }


    /**
     * Pauses the sud game only when a sud game view and view model exist.
     */
    @Override
    public void onPause() {
        super.onPause();
        LobbySudView lobbySudView = this.lobbySudView;
        if (lobbySudView != null && lobbySudView.gameView != null) {
            PLog.logInfo("LOBBY_SUD_TAG", "pause");
            BaseGameViewModel viewModel = lobbySudView.gameViewModel;
            if (viewModel != null) {
                viewModel.pauseGame();
            }
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        LobbySudView lobbySudView = this.lobbySudView;
        if (lobbySudView != null && lobbySudView.gameView != null) {
            PLog.logInfo("LOBBY_SUD_TAG", "resume");
            QuickStartGameViewModel viewModel = lobbySudView.gameViewModel;
            if (viewModel != null) {
                if (viewModel.executor == null) {
                    viewModel.executor = Executors.newSingleThreadExecutor();
                }
                viewModel.executor.execute(new MiniGameControlRunnable(viewModel, 0));
            }
        }
    }


    /**
     * Sud callbacks are cleared before its containers and view model are released. Nulling
     * lobbySudView makes onPause and onResume skip the sud game afterwards.
     */
    public void releaseGame() {
        PLog.logInfo("MiniGameActivity", "destroy");
        matched = false;
        destroyed = true;
        LobbySudView lobbySudView = this.lobbySudView;
        if (lobbySudView != null) {
            lobbySudView.onGameStartedCallback = null;
            lobbySudView.onSettleCloseCallback = null;
            lobbySudView.roomViewContext.destroy();
            lobbySudView.settleInProgress = false;
            PLog.logInfo("LOBBY_SUD_TAG", "releaseSudGame");
            ViewGroup gameContainer = lobbySudView.gameContainer;
            if (gameContainer != null) {
                gameContainer.removeAllViews();
            }
            lobbySudView.gameView = null;
            BaseGameViewModel viewModel = lobbySudView.gameViewModel;
            if (viewModel != null) {
                viewModel.release();
            }
            lobbySudView.gameViewModel = null;
            this.lobbySudView = null;
        }
        if (prepareView != null) {
            prepareView.destroy();
            this.prepareView = null;
        }
        if (this.gameView != null) {
            this.gameView.destroy();
            this.gameView = null;
        }
        // With gameContext null, runOnUiThreadSafely stops posting anything.
        if (gameContext != null) {
            gameContext.destroy();
            this.gameContext = null;
        }
        if (this.animationViewGroup != null) {
            this.animationViewGroup.release();
        }
        if (this.speakViewManager != null) {
            this.speakViewManager.destroy();
        }
        if (this.werewolfSpeakPopWindow != null) {
            this.werewolfSpeakPopWindow.destroy();
            this.werewolfSpeakPopWindow = null;
        }
        // Dialog dismissal is wrapped so that a failure is only logged and the remaining teardown
        // still runs.
        try {
            if (finishDialog != null && finishDialog.isShowing()) {
                finishDialog.dismiss();
            }
            if (consoleFinishDialog != null && consoleFinishDialog.isShowing()) {
                consoleFinishDialog.dismiss();
            }
        } catch (Exception err) {
            err.printStackTrace();
        }
        UserMonitor.active = false;
        UnifiedBridgeHelper.SendLeaveAudioRoomAction();
        PLog.logInfo("MiniGameActivity", "shutDown");
        // Removes the volume callback that onCreate registered.
        GmeEngineManager.getGmeEngine().removeVolumeChangeCallback(volumeChangeCallback);
        OrbitEngineManager.INSTANCE.shutDown(new MiniGameActivityRunnable(this, 0));
        urlFinished = false;
        if (this.launch != null) {
            // Releases the server for this type, the counterpart of acquireServer in loadGame.
            MiniGameManager.releaseServer(this.launch.getType());
        }
    }

    @Override
    public void runOnUiThreadSafely(Runnable run) {
        runOnUiThreadSafely(run, 0);
    }

    @Override
    public void runOnUiThreadSafely(Runnable run, long delay) {
        // Work is posted only while gameContext exists; after releaseGame or a failed setup it is
        // dropped.
        if (gameContext != null) {
            gameContext.post(run, delay);
        }
    }

    @Override
    public void postMessage(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            showToast(msg);
        }
        runOnUiThreadSafely(new MiniGameActivityRunnable(this, 6));
    }

    @Override
    public void finish() {
        super.finish();
        RxToolKit.removeSticky(this);
        GlobalUserState.getGlobalState().setCurMiniGameInfo("", "");
    }

    public void initMessageList() {
        this.messageList.setObserver(new FlexibleRecycleView.FlexibleRecycleViewObserver() {
            @Override
            public void onScrolled(int offX, int offY) {

            }

            @Override
            public void onSlideToBottom() {

            }

            @Override
            public void onSlideEnd(boolean slideEnd) {
                // Keeps autoScroll equal to the list's end-of-slide state, which onAdd checks
                // before scrolling.
                autoScroll = slideEnd;
            }

            @Override
            public void onKeyBoardDismiss() {
                // Posts the runnable 50 ms later only when keyboardShowing is set. onAdd sets that
                // flag for a message from the current user, and onKeyBoardShow clears it.
                if (keyboardShowing) {
                    runOnUiThreadSafely(new MiniGameLoadRunnable(MiniGameActivity.this, 1), 50);
                }
            }

            @Override
            public void onKeyBoardShow() {
                keyboardShowing = false;
                if (autoScroll) {
                    runOnUiThreadSafely(new MiniGameLoadRunnable(MiniGameActivity.this, 0), 50);
                }
            }

            @Override
            public void onScrollStopped() {

            }

            @Override
            public void onEndTouch() {

            }

            @Override
            public void onTouched() {

            }
        });
        msgObserver = new MsgObserver() {
            @Override
            public void onAdd(int postion, ServerActionRoomChat message) {
                if (message.msgUser != null) {
                    // Messages without a user leave keyboardShowing unchanged.
                    keyboardShowing = CommonHelper.isCurrentUser(message.msgUser.id);
                }
                // The count badge is shown only while the message list itself is hidden.
                if (messageList.getVisibility() == View.VISIBLE) {
                    functionCount.setVisibility(View.GONE);
                } else {
                    functionCount.setVisibility(View.VISIBLE);
                }
                // New messages are taken to be appended at the end of the adapter's list.
                messageAdapter.notifyItemInserted(messageAdapter.getItemCount() - 1);
                if (autoScroll) {
                    scrollToBottom(MiniGameActivity.this);
                }
            }

            @Override
            public void onClear() {
                messageAdapter.notifyDataSetChanged();
            }

            @Override
            public void onRemove(ServerActionRoomChat message) {
                messageAdapter.notifyDataSetChanged();
            }

            @Override
            public void onRefresh() {
                messageAdapter.notifyDataSetChanged();
            }
        };
        // The adapter is bound to the list returned by gameContext, which also receives
        // msgObserver for add, remove, clear and refresh updates.
        messageAdapter = new TrainingRoomMessageAdapter(gameContext.intMessageList(msgObserver));
        messageList.setAdapter(messageAdapter);
        messageList.setLayoutManager(new WrapContentLinearLayoutManager(this));
        messageList.setItemAnimator(null);
    }


    public void loadGame() {
        // Resets the prepare view into the loading-resource stage with its counter and tips, and
        // reports that stage to the context.
        this.prepareView.reSet();
        this.prepareView.show();
        if (gameContext != null) {
            gameContext.reportProcessLoadingResource();
        }
        this.prepareView.turnIntoLoadingResource();
        this.prepareView.startCounting();
        this.prepareView.startTips();
        this.matched = false;
        // For launches with a game id, only the sud start and settle-close callbacks are set here;
        // the web game view is not loaded.
        if (launch != null && !TextUtils.isEmpty(launch.getGameId())) {
            if (this.lobbySudView != null) {
                this.lobbySudView.onGameStartedCallback = new MiniGameConsoleAction(this, 0);
                this.lobbySudView.onSettleCloseCallback = new MiniGameConsoleAction(this, 1);
            }
        } else {
            if (launch.isConsoleGame()) {
                // Without a download URL the page URL loads directly. Otherwise MiniGameManager
                // provides a server, and its URL or error is handed back to the UI thread through
                // runOnUiThreadSafely.
                if (TextUtils.isEmpty(launch.getGameDownloadUrl())) {
                    gameView.load(launch.getGameConsoleUrl());
                    PLog.logInfo("MiniGameActivity", "load console use url");
                } else {
                    MiniGameManager.acquireServer(launch.getType(), launch.getGameDownloadUrl(), new EmptyMiniGameLoadObserver() {
                        @Override
                        public void onServerReady(String url) {
                            runOnUiThreadSafely(new MiniGameDispatchRunnable(0, MiniGameActivity.this, url));
                        }

                        @Override
                        public void onError(String message) {
                            runOnUiThreadSafely(new MiniGameLoadRunnable(MiniGameActivity.this, 2));
                        }

                        @Override
                        public boolean isCancelled() {
                            // Reports destroyed, which turns true once releaseGame has run.
                            return destroyed;
                        }
                    }, false);
                    PLog.logInfo("MiniGameActivity", "load console use local url");
                }
            } else {
                if (TextUtils.isEmpty(launch.getGameDownloadUrl())) {
                    gameView.load(launch.getGameUrl());
                    PLog.logInfo("MiniGameActivity", "load use url");
                } else {
                    PLog.logInfo("MiniGameActivity", "load use local url");
                    MiniGameManager.acquireServer(launch.getType(), launch.getGameDownloadUrl(), new EmptyMiniGameLoadObserver() {
                        @Override
                        public void onServerReady(String url) {
                            runOnUiThreadSafely(new MiniGameDispatchRunnable(0, MiniGameActivity.this, url));
                        }

                        @Override
                        public void onError(String message) {
                            runOnUiThreadSafely(new MiniGameLoadRunnable(MiniGameActivity.this, 2));
                        }

                        @Override
                        public boolean isCancelled() {
                            return destroyed;
                        }
                    }, false);
                }
            }
        }
    }

    /**
     * Maps the string uid keys in the bundle to user volumes. Users not in the bundle keep their
     * old volume, and all users drop to 0 when the bundle is empty. The loudest user is added to
     * the speak strip only above 5. Example: {"7":3, "9":12} sets the volumes, picks user 9 with
     * 12 and adds that avatar; with a maximum of 5, nothing is added.
     */
    public final GmeVolumeChangeCallback volumeChangeCallback = new GmeVolumeChangeCallback() {
        @Override
        public void onGmeVolumeChange(GmeVolumeChangedBean volumes) {
            PLog.logWarning("MiniGameActivity", "onGmeVolumeChange,使用gme绘制");
            try {
                Intent data = volumes.intent;
                if (data == null) {
                    return;
                }
                Bundle extras = data.getExtras();
                List<EnterRoomResult.EnterRoomUserItem> users = gameContext.getEnterUsers();
                if (extras == null || extras.size() <= 0) {
                    PLog.logWarning("MiniGameActivity", "onGmeVolumeChange, extras is empty");
                    for (EnterRoomResult.EnterRoomUserItem user : users) {
                        user.volume = 0;
                    }
                    return;
                }
                Set<String> uids = extras.keySet();
                if (uids.isEmpty()) {
                    PLog.logWarning("MiniGameActivity", "onGmeVolumeChange, ketSets is empty");
                    for (EnterRoomResult.EnterRoomUserItem user : users) {
                        user.volume = 0;
                    }
                    return;
                }

                EnterRoomResult.EnterRoomUserItem targetUser = null;
                int maxVolume = 0;
                for (EnterRoomResult.EnterRoomUserItem user : users) {
                    String uid = String.valueOf(user.uid);
                    if (uids.contains(uid)) {
                        // A value that is not an Integer makes this cast throw; the exception is
                        // caught below and the rest of this update is skipped.
                        int volume = (int) extras.get(uid);
                        user.volume = volume;
                        PLog.logWarning("MiniGameActivity", "onGmeVolumeChange, uid=" + uid + ", volume=" + user.volume);
                        // The strict comparison keeps the first user reaching the highest volume
                        // when two users tie.
                        if (volume > maxVolume) {
                            maxVolume = volume;
                            targetUser = user;
                        }
                    }
                }
                if (maxVolume > 5) {
                    speakViewManager.add(targetUser.avatar);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public int priority() {
            return 10;
        }
    };


    /**
     * Each subscription is bound to this activity through forObject. The two socket events also
     * pass through a ParcelableDispatcher filter before their action runs.
     */
    public void registerRxEvents() {
        RxToolKit.RxBuilder finishBuilder = RxToolKit.forObject(MiniGameFinishEvent.class, this);
        finishBuilder.action = new MiniGameEventAction(this, 9);
        finishBuilder.subscribe();
        RxToolKit.RxBuilder connectStateBuilder = RxToolKit.forObject(SocketEvent.SocketConnectStateEvent.class, this);
        connectStateBuilder.filter = new ParcelableDispatcher(14);
        connectStateBuilder.action = new MiniGameEventAction(this, 0);
        connectStateBuilder.subscribe();
        RxToolKit.RxBuilder reconnectFailedBuilder = RxToolKit.forObject(SocketEvent.ReConnectedFailedEvent.class, this);
        reconnectFailedBuilder.filter = new ParcelableDispatcher(13);
        reconnectFailedBuilder.action = new MiniGameEventAction(this, 1);
        reconnectFailedBuilder.subscribe();
        RxToolKit.RxBuilder changeGameBuilder = RxToolKit.forObject(MiniGameChangeGameEvent.class, this);
        changeGameBuilder.action = new MiniGameEventAction(this, 2);
        changeGameBuilder.subscribe();
        RxToolKit.RxBuilder activityEventBuilder = RxToolKit.forObject(ActivityEvent.MiniGameActivityEvent.class, this);
        activityEventBuilder.action = new MiniGameEventAction(this, 3);
        activityEventBuilder.subscribe();
    }


    public void registerGiftEvents() {
        // Builds the gift animation helper with its own SafeCoroutineDispatcher before subscribing
        // to gift, souvenir and card socket events.
        MiniGameSendAnimUtils animUtils = new MiniGameSendAnimUtils();
        animUtils.dispatcher = new SafeCoroutineDispatcher();
        sendAnimUtils = animUtils;
        RxToolKit.RxBuilder giftBuilder = RxToolKit.forObject(SocketEvent.SocketSendGiftEvent.class, this);
        giftBuilder.action = new MiniGameEventAction(this, 6);
        giftBuilder.subscribe();
        RxToolKit.RxBuilder souvenirBuilder = RxToolKit.forObject(SocketEvent.SocketSendSouvenirEvent.class, this);
        souvenirBuilder.action = new MiniGameEventAction(this, 7);
        souvenirBuilder.subscribe();
        RxToolKit.RxBuilder cardBuilder = RxToolKit.forObject(SocketEvent.SocketSendCardEvent.class, this);
        cardBuilder.action = new MiniGameEventAction(this, 8);
        cardBuilder.subscribe();
    }

    /**
     * The first call after a load sets matched, hides back and schedules a runnable 6000 ms later
     * through gameContext. Every call, including later ones, updates the matched avatar.
     */
    public static void enterMatched(MiniGameActivity activity, String avatar) {
        PLog.logDebug("MiniGameActivity", "turnIntoMatched");
        if (!activity.matched) {
            activity.matched = true;
            activity.backButton.setVisibility(View.INVISIBLE);
            if (activity.gameContext != null) {
                activity.gameContext.post(new MiniGameActivityRunnable(activity, 7), 6000);
            }
        }
        activity.prepareView.turnIntoMatched(avatar);
    }

    public void showGameView() {
        // Releases the prepare view's animations, hides it and switches to landscape only when the
        // launch asks for it. gameShown keeps repeat calls from doing anything.
        if (!gameShown) {
            prepareView.releaseBackGroundAnim();
            prepareView.releaseRandomAnim();
            prepareView.release();
            prepareView.gone();
            if (launch.isLandscape()) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
            gameView.show();
            gameShown = true;
        }
    }

    public static void scrollToBottom(MiniGameActivity activity) {
        try {
            // Scrolls to index count − 1, which is −1 for an empty adapter; any exception is only
            // logged.
            activity.messageList.scrollToPosition(activity.messageAdapter.getItemCount() - 1);
        } catch (Exception err) {
            err.printStackTrace();
        }
    }

}
