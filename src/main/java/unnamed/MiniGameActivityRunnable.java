/*
 * Runs one of several mini-game activity steps chosen by the type given at construction, all
 * acting on the same activity. Type 0 posts a type-2 instance to the UI thread, where shutdown
 * happens: room audio is released, the activity finishes, and the user is sent either to the
 * mini-game list or back to the room they came from. Other types open a chat with the opponent,
 * show a disconnect toast, resume the lobby game on a single-thread executor, report self-playing,
 * release the game, or make the back button visible again.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;

import com.R;
import com.garteria.PLog;
import com.garteria.ToastToolKit;
import com.nornedex.GlobalUserState;

import java.util.concurrent.Executors;

import cybemex.project.GlobalConversationHelper;
import cybemex.project.common.activity.RoomLaunchActivity;
import cybemex.project.common.engine.context.ContextHelper;
import cybemex.project.common.engine.context.IWhisperRoomContext;
import cybemex.project.common.model.EnterRoomResult;
import cybemex.project.common.utils.AppGotoManager;
import cybemex.project.common.utils.MessageUtils;
import cybemex.project.hig.sud.BaseGameViewModel;
import cybemex.project.hig.sud.QuickStartGameViewModel;
import cybemex.project.hig.sud.view.LobbySudView;
import cybemex.project.minigame.MiniGameActivity;
import cybemex.project.minigame.model.MiniGameLaunch;
import cybemex.thirdparty.leancloud.chatkit.utils.UserData;

public final class MiniGameActivityRunnable implements Runnable {
    public final int type;
    public final MiniGameActivity activity;

    public MiniGameActivityRunnable(MiniGameActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void run() {
        MiniGameActivity activity = this.activity;
        switch (this.type) {
            case 0:
                // Type 0 does no work itself; it re-posts this class with type 2 so that the
                // shutdown steps run on the UI thread whatever thread calls run.
                activity.runOnUiThread(new MiniGameActivityRunnable(activity, 2));
                return;
            case 1: {
                // The local user's id, name, sex and icon are packed into a UserData, whose fields
                // are then passed to the chat helper after the opponent's fields.
                String userId = GlobalUserState.getGlobalState().getUserId();
                String userName = GlobalUserState.getGlobalState().getUserName();
                UserData data = UserData.create(GlobalUserState.getGlobalState().getUserSex(), userId, userName,
                        GlobalUserState.getGlobalState().getUserIcon());
                EnterRoomResult.EnterRoomUserItem opponent = activity.gameContext.getOpponent();
                // A chat opens only when there is an opponent, but releaseGame runs either way.
                if (opponent != null) {
                    GlobalConversationHelper.openChatWithDefaults(activity, "", opponent.id, opponent.name, opponent.sex, opponent.avatar,
                            data.userId, data.userName, data.userSex, data.userIcon);
                }
                activity.releaseGame();
                return;
            }
            case 2: {
                PLog.log("MiniGameActivity", "shutDown runOnUiThread");
                // Audio is released before finish, and the launch info is read after it; finish
                // only asks for the activity to close, so its fields can still be read here.
                IWhisperRoomContext context = ContextHelper.Companion.getWhisperRoomContext();
                if (context != null) {
                    context.releaseAudio();
                }
                PLog.log("MiniGameActivity", "shutDown finish");
                activity.finish();
                MiniGameLaunch launch = activity.launch;
                if (launch != null) {
                    // Returning to the list wins over re-entering a room; a room is re-entered
                    // only when both its id and its type are non-empty, and otherwise only a log
                    // line is written. A null launch skips all three.
                    if (launch.isNeedReturnList()) {
                        PLog.log("MiniGameActivity", "shutDown AppGotoManager");
                        AppGotoManager.Companion companion = AppGotoManager.Companion;
                        companion.sendAppGotoToReact(companion.getSGotoMiniGameList());
                    } else if (!TextUtils.isEmpty(activity.launch.getFromRoomId())
                            && !TextUtils.isEmpty(activity.launch.getFromRoomType())) {
                        String fromRoomId = activity.launch.getFromRoomId();
                        activity.launch.getFromPassword();
                        String fromRoomType = activity.launch.getFromRoomType();
                        PLog.log("MiniGameActivity", "shutDown LaunchForRoom");
                        RoomLaunchActivity.startEnterRoom(activity, fromRoomId, fromRoomType);
                    } else {
                        PLog.log("MiniGameActivity", "shutDown getFromRoomId");
                    }
                }
                return;
            }
            case 3:
                // Shows the disconnect message, then releases the game just as type 6 does.
                ToastToolKit.showSafe(MessageUtils.getString(R.string.you_have_been_disconnected));
                activity.releaseGame();
                return;
            case 4: {
                LobbySudView lobbySudView = activity.lobbySudView;
                // Resumes only once the lobby view has its game view. The executor is created once
                // and reused, so tasks run in order on one thread.
                if (lobbySudView != null && lobbySudView.gameView != null) {
                    PLog.log("LOBBY_SUD_TAG", "resume");
                    QuickStartGameViewModel viewModel = lobbySudView.gameViewModel;
                    if (viewModel != null) {
                        if (viewModel.executor == null) {
                            viewModel.executor = Executors.newSingleThreadExecutor();
                        }
                        // The MiniGameControlRunnable with type 0 runs on the executor's worker
                        // thread, not on the thread that called run.
                        viewModel.executor.execute(new MiniGameControlRunnable(viewModel, 0));
                    }
                }
                return;
            }
            case 5: {
                BaseGameViewModel viewModel = activity.lobbySudView.gameViewModel;
                if (viewModel != null) {
                    // Only a non-null view model is told that the local player is playing (true),
                    // with the two other arguments null.
                    viewModel.sudFSTAPPDecorator.notifyAPPCommonSelfPlaying(true, null, null);
                }
                return;
            }
            case 6:
                // Type 6 only releases the game; types 1 and 3 do the same release after their own
                // steps.
                activity.releaseGame();
                return;
            default:
                // The back button hidden at the match comes back.
                activity.backButton.setVisibility(View.VISIBLE);
                return;
        }
    }
}
