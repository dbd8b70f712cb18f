/*
 * Asks the user whether to switch away from the current voice room, keep it, or cancel, and runs
 * the two caller-supplied Runnables to match the choice. Choosing to switch tries the open FM room
 * context first, then the Sud room context, then the small-window float, then a plain switch. The
 * FM and Sud paths start an asynchronous exit whose callback objects call back through the static
 * perform methods. whenTurn runs when the switch can go ahead and parentDestroy runs when it is
 * abandoned. release() clears both Runnables, so any later callback skips them.
 */
package cybemex.project.voice.dialog;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import androidx.annotation.NonNull;

import com.R;
import com.garteria.PLog;
import com.garteria.ToastToolKit;
import com.garteria.view.ScreenUtils;

import cybemex.project.MainApplication;
import cybemex.project.UserMonitor;
import cybemex.project.common.dialog.SafeDialog;
import cybemex.project.common.engine.SocketEngine;
import cybemex.project.common.engine.context.ContextHelper;
import cybemex.project.common.engine.context.IFMRoomContext;
import cybemex.project.common.floatwindow.FloatWindowCommander;
import cybemex.project.common.union.UnifiedBridgeHelper;
import cybemex.project.common.utils.MessageUtils;
import cybemex.project.hig.sud.context.SudRoomContext;
import cybemex.project.voice.config.VoiceRoomConfig;
import cybemex.project.voice.utils.PositionHelper;

import unnamed.VoiceTurnRoomDialogRunnable;
import unnamed.TurnRoomRunnable;
import unnamed.VoiceTurnRoomDialogAction;
import unnamed.CallbackDispatcher8;

public class VoiceTurnRoomDialog extends SafeDialog implements View.OnClickListener {

    private static final String TAG = "VoiceTurnRoomDialog";
    private View turn;
    private View keep;
    private Button cancel;
    /**
     * Runs when the user keeps the room, cancels, or the switch is blocked or fails.
     */
    private Runnable parentDestroy;
    /**
     * Runs once leaving the current room has succeeded or is not needed.
     */
    private Runnable whenTurn;

    public VoiceTurnRoomDialog(@NonNull Context context) {
        super(context, R.style.DarkDialog);
        setContentView(R.layout.layout_dialog_float_turn);
        turn = findViewById(R.id.ll_voice_turn_cur_room);
        keep = findViewById(R.id.ll_voice_keep_cur_room);
        cancel = findViewById(R.id.btn_cancel);
        turn.setOnClickListener(this);
        keep.setOnClickListener(this);
        cancel.setOnClickListener(this);
        initWindow();
        // Back and outside touches cannot close the dialog, so it closes only through its three
        // buttons or the exit callbacks.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    private void initWindow() {
        int width = ScreenUtils.dip2px(340f);
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // Same rule as the other dialogs: keep the converted 340 width only if more than a quarter
        // of the screen stays free, otherwise use 95% of the screen width.
        if (ScreenUtils.screenWidth - width > (int) (ScreenUtils.screenWidth * 0.25f)) {
            layoutParams.width = width;
        } else {
            layoutParams.width = (int) (ScreenUtils.screenWidth * 0.95f);
        }
        getWindow().setAttributes(layoutParams);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_voice_turn_cur_room:
                boolean isConnect = false;
                SocketEngine engine = MainApplication.instance.getRoomSocketEngine().getSocketEngine();
                if (engine != null) {
                    // socketDisconnect is read under the engine's own lock. With no engine,
                    // isConnect stays false, so leaving is never blocked for that reason.
                    synchronized (engine.lock) {
                        isConnect = !engine.socketDisconnect;
                    }
                }
                PLog.logInfo(TAG, "isConnect:" + isConnect);
                // Leaving is refused only when all three hold: something is playing, the user is
                // on a seat, and the socket is connected.
                if (VoiceRoomConfig.isIsPlaying() &&
                        PositionHelper.isUpSeat() &&
                        isConnect) {
                    ToastToolKit.showSafe(MessageUtils.getString(R.string.str_voice_playing_can_not_leave));
                    // If parentDestroy is null, this path returns nothing early and the dialog
                    // stays showing after the toast.
                    if (parentDestroy != null) {
                        parentDestroy.run();
                        dismiss();
                        return;
                    }
                } else {
                    IFMRoomContext fmRoomContext = ContextHelper.Companion.getFmRoomContext();
                    if (fmRoomContext != null) {
                        // Read before release2(), which runs right after exitRoom is requested
                        // without waiting for its callback. The room is in the small window while
                        // the float window runs.
                        boolean isPkConnect = FloatWindowCommander.IsFloatWindowOpen();
                        if (fmRoomContext.getFmCompanyManager() != null) {
                            // When there is no company manager, no exit callback is registered,
                            // but the room is still hidden and released below.
                            fmRoomContext.getFmCompanyManager().exitRoom(new VoiceTurnRoomDialogRunnable(this, isPkConnect, 2));
                        }
                        fmRoomContext.setRoomVisible(false);
                        fmRoomContext.release2();
                    } else {
                        SudRoomContext sudRoomContext = ContextHelper.Companion.getSudRoomContext();
                        if (sudRoomContext != null) {
                            boolean isPkConnect = FloatWindowCommander.IsFloatWindowOpen();
                            sudRoomContext.setExitCallback(new CallbackDispatcher8(12, this, isPkConnect));
                            sudRoomContext.setRoomVisible(false);
                            sudRoomContext.release2();
                            // The Sud path also sends status 0 and a leave-room action through
                            // UnifiedBridgeHelper right after the release.
                            UnifiedBridgeHelper.sendChampionshipStatusStatusRN(0);
                            UnifiedBridgeHelper.SendLeaveAudioRoomAction();
                        } else {
                            if (VoiceRoomConfig.isIsSmallWindowStyle()) {
                                FloatWindowCommander.DestroyFloatWindow(new VoiceTurnRoomDialogAction(this, 2));
                            } else {
                                // When the user is not logged in, nothing runs and the dialog
                                // stays open.
                                if (UserMonitor.isLoggedIn()) {
                                    if (whenTurn != null) {
                                        PLog.logDebug(TAG, "Voice whenTurn run");
                                        whenTurn.run();
                                    }
                                    dismiss();
                                }
                            }
                        }
                    }
                }
                break;
            case R.id.ll_voice_keep_cur_room:
                // Re-enters the room before parentDestroy runs, so the parent is torn down only
                // after the room has been asked to come back.
                FloatWindowCommander.ReEnterRoom();
                if (parentDestroy != null) {
                    parentDestroy.run();
                }
                dismiss();
                break;
            case R.id.btn_cancel:
                if (parentDestroy != null) {
                    parentDestroy.run();
                }
                dismiss();
                break;
        }
    }

    @Override
    public void release() {
        // Nulling both Runnables makes every later callback path skip them through their null
        // checks, while still dismissing where the handler does so.
        whenTurn = null;
        parentDestroy = null;
    }

    public void setParentDestroy(Runnable run) {
        this.parentDestroy = run;
    }

    public void setWhenTurn(Runnable run) {
        this.whenTurn = run;
    }

    // Entry points used by the callback classes
    public static void performHandleSudFloatResult(VoiceTurnRoomDialog dialog, boolean result) {
        dialog.handleSudFloatResult(result);
    }

    public static void performHandleVoiceExit(VoiceTurnRoomDialog dialog, Exception e) {
        dialog.handleVoiceExit(e);
    }

    public static void performTurnVoiceRoom(VoiceTurnRoomDialog dialog, Integer v) {
        dialog.turnVoiceRoom(v);
    }

    public static void performHandleFmFloatResult(VoiceTurnRoomDialog dialog, boolean result) {
        dialog.handleFmFloatResult(result);
    }

    public static void performFmFromSwTurn(VoiceTurnRoomDialog dialog) {
        dialog.fmFromSwTurn();
    }

    public static void performSudFromSwTurn(VoiceTurnRoomDialog dialog) {
        dialog.sudFromSwTurn();
    }

    public static void performTurnSudRoom(VoiceTurnRoomDialog dialog, Integer v) {
        dialog.turnSudRoom(v);
    }

    public static void performRunSudFloat(VoiceTurnRoomDialog dialog, boolean isPkConnect) {
        dialog.runSudFloat(isPkConnect);
    }

    public static void performRunVoiceFloat(VoiceTurnRoomDialog dialog, boolean isPkConnect) {
        dialog.runVoiceFloat(isPkConnect);
    }

    /**
     * A non-null exception means the exit failed: its message is shown as a toast and
     * parentDestroy runs. Otherwise whenTurn runs. The dialog is dismissed in both cases.
     */
    private void handleVoiceExit(Exception e) {
        if (e != null) {
            ToastToolKit.showSafe(e.getMessage());
            if (parentDestroy != null) {
                parentDestroy.run();
            }
        } else {
            if (whenTurn != null) {
                PLog.logDebug(TAG, "Voice isFromSW whenTurn run");
                whenTurn.run();
            }
        }
        dismiss();
    }

    private void runVoiceFloat(boolean isPkConnect) {
        runSafely(new VoiceTurnRoomDialogRunnable(this, isPkConnect, 0));
    }

    /**
     * Runs whenTurn but does not dismiss the dialog; other code has to close it.
     */
    private void sudFromSwTurn() {
        if (whenTurn != null) {
            PLog.logDebug(TAG, "Sud isFromSW whenTurn run");
            whenTurn.run();
        }
    }

    /**
     * The Integer argument is ignored; the method only hands a TurnRoomRunnable to runSafely.
     */
    private void turnSudRoom(Integer v) {
        runSafely(new TurnRoomRunnable(this, 1));
    }

    /**
     * A true result stops the float service and passes a follow-up action; a false result runs
     * whenTurn at once.
     */
    private void handleSudFloatResult(boolean result) {
        if (result) {
            FloatWindowCommander.StopService(new VoiceTurnRoomDialogAction(this, 0));
        } else {
            if (whenTurn != null) {
                PLog.logDebug(TAG, "Sud whenTurn run");
                whenTurn.run();
            }
        }
    }

    private void runSudFloat(boolean isPkConnect) {
        runSafely(new VoiceTurnRoomDialogRunnable(this, isPkConnect, 1));
    }

    /**
     * Like sudFromSwTurn, it runs whenTurn without dismissing the dialog.
     */
    private void fmFromSwTurn() {
        if (whenTurn != null) {
            PLog.logDebug(TAG, "FM isFromSW whenTurn run");
            whenTurn.run();
        }
    }

    /**
     * Same split as handleSudFloatResult, but the follow-up action passed to StopService is built
     * with 1 instead of 0.
     */
    private void handleFmFloatResult(boolean result) {
        if (result) {
            FloatWindowCommander.StopService(new VoiceTurnRoomDialogAction(this, 1));
        } else {
            if (whenTurn != null) {
                PLog.logDebug(TAG, "FM whenTurn run");
                whenTurn.run();
            }
        }
    }

    /**
     * The Integer argument is ignored, as in turnSudRoom.
     */
    private void turnVoiceRoom(Integer v) {
        runSafely(new TurnRoomRunnable(this, 0));
    }


}
