/*
 * Shows the waiting screen while a werewolf match is being formed, using a team layout when more
 * than one member is matching and a single-player layout otherwise. The constructor inflates the
 * layout, wires the buttons and starts a match animation. It registers itself as a process
 * listener through a task posted to the room context, and destroy unregisters the same way and
 * also tears down the animation, member slots and any open dialog. Join, leave and restore
 * callbacks refresh the member slots in enter-time order. In team mode the speak button works as
 * push-to-talk through onTouch.
 */
package cybemex.werewolf.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Vibrator;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garteria.RxToolKit;
import com.garteria.transport.TransportHelper;
import com.garteria.view.ScreenUtils;
import com.nornedex.GlobalUserState;
import com.mirezo.action.Destroyable;
import com.calmelix.R;

import java.util.Collections;
import java.util.List;

import cybemex.project.ProjectConfig;
import cybemex.project.common.engine.RoomSocketEngineHelper;
import cybemex.project.common.event.ViewEvent;
import cybemex.project.common.model.RestoreResult;
import cybemex.project.common.model.ServerMessageEnterResult;
import cybemex.project.common.share.PublicShareCase;
import cybemex.project.common.share.PublicShareManager;
import cybemex.project.common.share.ShareBridgeData;
import cybemex.project.common.share.SharePoolManager;
import cybemex.project.common.utils.MessageUtils;
import cybemex.project.common.utils.SafeHandler;
import cybemex.project.common.view.HeadDecorView;
import cybemex.share.CommonShareUtils;
import cybemex.werewolf.WereWolfGameProcess;
import cybemex.werewolf.WereWolfRoomContext;
import cybemex.werewolf.dialog.WerewolfMatchExitConfirmDialog;
import cybemex.werewolf.model.WereWolfGameMember;
import cybemex.werewolf.model.WereWolfObserverMember;

import org.json.JSONObject;

public class WereWolfMatchView extends WereWolfGameProcess implements Destroyable, View.OnTouchListener{

    private static final String TAG = "WereWolfMatchView";

    /**
     * Caps the member slots built by updateMembersInfo at 12, even if the match member count is
     * larger.
     */
    private static final int MAX_POSITIONS = 12;

    private WereWolfRoomContext mWolfGameContext;

    /**
     * Team or single animation, chosen in the constructor and started at its end; setImages and
     * destroy forward to it.
     */
    private IWereWolfMatchAnimView mMatchAnimView;

    private View mRootView;
    private View mSpeakView;
    private View mSpeakViewShadow;
    private TextView mSpeakViewText;
    private ImageView mSpeakViewIco;

    private View mBackToRoom;

    //邀请
    private View mInvite;

    //组队匹配人数
    private int mMatchMemberNum;

    //上次confirm Dialog
    private WerewolfMatchExitConfirmDialog mDialog;

    /**
     * Slot views keyed by slot index and created lazily on the first refresh that reaches that
     * index, so later refreshes reuse them.
     */
    private SparseArray<WereWolfMatchMemberView> mWolfMatchPositionViewList = new SparseArray<>(0);

    /**
     * True only between a press that actually started speech and the following release, so the
     * release vibrates only then.
     */
    private boolean mIsActionDown = false;
    /**
     * Obtained only in team mode; stays null for a single match.
     */
    private Vibrator mVibrator;

    public WereWolfMatchView(WereWolfRoomContext wereWolfRoomContext, int matchMembers, View.OnClickListener onClickListener) {
        mMatchMemberNum = matchMembers;
        mWolfGameContext = wereWolfRoomContext;
        // Registration is posted, not done inline, so callbacks reach this view only after the
        // posted task runs on the room context.
        mWolfGameContext.post(() -> {
            mWolfGameContext.registerProcessListener(this);
        });

        // A member count of 1 or less selects the single layout, in which the speak, invite and
        // room-back views are never looked up.
        if (isTeamMatch()) {
            mRootView = View.inflate(mWolfGameContext.getAndroidContext(), R.layout.layout_werewolf_match_team_view, null);
            mSpeakView = mRootView.findViewById(R.id.id_werewolf_match_speak);
            mSpeakViewShadow = mRootView.findViewById(R.id.id_werewolf_match_shadow);
            mSpeakViewText = mRootView.findViewById(R.id.id_werewolf_match_speak_text);
            mSpeakViewIco = mRootView.findViewById(R.id.id_werewolf_match_speak_ico);
            mBackToRoom = mRootView.findViewById(R.id.id_werewolf_match_back);
            mInvite = mRootView.findViewById(R.id.id_werewolf_match_invite);
            mVibrator = (Vibrator) wereWolfRoomContext.getActivity().getSystemService(Context.VIBRATOR_SERVICE);
            // Observers get the speak controls and the invite and room-back buttons hidden, while
            // the layout space they take is kept.
            if (wereWolfRoomContext.selfIsObserver()) {
                speakButtonTurnIntoInVisible();
            }
            // With a start time set, the added 500 makes the later division by 1000 round to the
            // nearest second: a difference of 2600 becomes 3100, then 3 seconds; a negative result
            // is clamped to 0.
            int elapsedTime = 0;
            if (mWolfGameContext.getMatchState().pairStartTime > 0) {
                elapsedTime = (int) (mWolfGameContext.getEnterTime() - mWolfGameContext.getMatchState().pairStartTime) + 500;
            }
            mMatchAnimView = new WerewolfMatchTeamAnimView(mRootView, elapsedTime < 0 ? 0 : elapsedTime / 1000);
            // Bottom bar height keeps a 230:750 ratio to screen width, e.g. 1080 wide gives
            // 1080*230/750 = 331.
            mRootView.findViewById(R.id.id_werewolf_team_match_bottom_container).getLayoutParams().height = ScreenUtils.getScreenWidth() * 230 / 750;
            initTeamMatchListeners();
            updateMembersInfo();
        } else {
            mRootView = View.inflate(mWolfGameContext.getAndroidContext(), R.layout.layout_werewolf_match_single_view, null);
            // Shows the own avatar and frame when the own position has a member, otherwise falls
            // back to the globally stored user icon.
            WereWolfObserverMember self = mWolfGameContext.getGameMember(mWolfGameContext.getSelfPosition());
            mMatchAnimView = new WerewolfMatchSingleAnimView(mRootView, 0);
            HeadDecorView localUserView = mRootView.findViewById(R.id.id_self);
            if (self != null) {
                localUserView.setUserHeadImageUrl(self.memberHead);
                localUserView.setHeadDecorate(self.avatar_box);
            } else {
                localUserView.setUserHeadImageUrl(GlobalUserState.getGlobalState().getUserIcon());
            }
        }

        // Top padding equal to the status bar height keeps content below it.
        mRootView.setPadding(0, ScreenUtils.getStatusBarHeight(mRootView.getContext()), 0, 0);
        mRootView.findViewById(R.id.id_back).setOnClickListener((onClickListener));
        // Setting even a null click listener makes the root clickable, so taps on empty areas are
        // consumed instead of reaching views underneath.
        mRootView.setOnClickListener(null);

        mMatchAnimView.start();
    }


    private boolean isTeamMatch() {
        return mMatchMemberNum > 1;
    }


    private void initTeamMatchListeners() {
        mSpeakView.setOnTouchListener(this);
        // Builds share data with the user name, room id and password; a screenshot is attached
        // only when share content is configured and the capture succeeds, but the share to the
        // system still runs without it.
        mInvite.setOnClickListener((v) -> {
            ShareBridgeData data = new ShareBridgeData("share_from_game");
            data.userName = GlobalUserState.getGlobalState().getUserName();
            data.roomId = mWolfGameContext.getRoomId();
            data.password = mWolfGameContext.getPassword();
            Context context = mWolfGameContext.getAndroidContext();
            if (context != null) {
                //截取当前界面作为分享图片
                PublicShareCase.ShareBean werewolfBean = PublicShareManager.INSTANCE.getGameRoomShareContent();
                if (werewolfBean != null) {
                    Bitmap bitmap = CommonShareUtils.captureView(mWolfGameContext.getActivity().findViewById(android.R.id.content), werewolfBean.jump_screen, true, 0, 0);
                    if (bitmap != null) {
                        // The screenshot is handed over under the key "game_content_view" for the
                        // share flow to pick up.
                        TransportHelper.putTransportable("game_content_view", bitmap);
                    }
                }

                String projectId = ProjectConfig.projectId;
                String gameId = "werewolf";
                SharePoolManager.getProvider(gameId).shareToSystem(context, data);
            }
        });

        mBackToRoom.setOnClickListener((v) -> {
            // While a confirm dialog is already showing, further taps are ignored so dialogs do
            // not stack.
            if (mDialog != null && mDialog.isShowing()) {
                return;
            } else {
                mDialog = new WerewolfMatchExitConfirmDialog(mRootView.getContext());
                // Confirming closes the dialog and asks the server to cancel the merge with
                // "cancel_merge".
                mDialog.getSure().setOnClickListener((sb) -> {
                    mDialog.dismiss();
                    mWolfGameContext.sendMessage("cancel_merge");
                });
                mDialog.show();
            }
        });
    }

    /**
     * Called from onTouch with source 0; sets the press flag before starting speech so the
     * matching release knows to vibrate.
     */
    private void startSpeak(int source) {
        mIsActionDown = true;
        ViewEvent.SpeakViewEvent event = new ViewEvent.SpeakViewEvent(source);
        RxToolKit.post(event);
        RoomSocketEngineHelper.startSpeak();
        speakButtonTurnIntoPress();
    }

    /**
     * Called from onTouch with source 1 on every release or cancel, even when the press did not
     * start speech.
     */
    private void endSpeak(int source) {
        mIsActionDown = false;
        ViewEvent.SpeakViewEvent event = new ViewEvent.SpeakViewEvent(source);
        RxToolKit.post(event);
        RoomSocketEngineHelper.endSpeak();
        speakButtonTurnIntoUnPress();
    }

    private void speakButtonTurnIntoInVisible() {
        mSpeakView.setVisibility(View.INVISIBLE);
        mSpeakViewShadow.setVisibility(View.INVISIBLE);
        mSpeakViewText.setVisibility(View.INVISIBLE);
        mSpeakViewIco.setVisibility(View.INVISIBLE);
        mBackToRoom.setVisibility(View.INVISIBLE);
        mInvite.setVisibility(View.INVISIBLE);
    }


    /**
     * Pressed look: shadow shown, pressed background and the text switched to the release-to-end
     * string.
     */
    private void speakButtonTurnIntoPress() {
        mSpeakView.setEnabled(true);
        mSpeakViewShadow.setVisibility(View.VISIBLE);
        mSpeakView.setBackgroundResource(R.drawable.ico_werewolf_speak_press);
        mSpeakViewText.setText(MessageUtils.getString(com.R.string.room_up_to_end));
        mSpeakViewText.setTextColor(mRootView.getResources().getColor(com.R.color.color_B3FFFFFF));
        mSpeakViewIco.setImageResource(R.drawable.ico_werewolf_speak_mic_unpress);
    }

    private void speakButtonTurnIntoUnPress() {
        mSpeakView.setEnabled(true);
        // GONE rather than INVISIBLE, so the shadow stops taking layout space when released.
        mSpeakViewShadow.setVisibility(View.GONE);
        mSpeakView.setBackgroundResource(R.drawable.ico_werewolf_speak_unpress);
        mSpeakViewText.setText(MessageUtils.getString(com.R.string.action_down));
        mSpeakViewText.setTextColor(mRootView.getResources().getColor(com.R.color.color_FFFFFF));
        mSpeakViewIco.setImageResource(R.drawable.ico_werewolf_speak_mic_unpress);
    }

    /**
     * Sorts the room's members by enter time and fills each slot index in turn; slots past the
     * member count are cleared with null, so a leave shifts later members down one slot.
     */
    private void updateMembersInfo() {
        if (isTeamMatch()) {
            List<WereWolfGameMember> memberList = mWolfGameContext.getAllGameMember();
            // Sorts the list returned by the context in place.
            Collections.sort(memberList, (o1, o2) -> compareByEnterTime(o1, o2));
            for (int i = 0; i < MAX_POSITIONS && i < mMatchMemberNum; i++) {
                WereWolfMatchMemberView memberView = mWolfMatchPositionViewList.get(i);
                if (memberView == null) {
                    memberView = new WereWolfMatchMemberView(mWolfGameContext, mRootView, i);
                    mWolfMatchPositionViewList.put(i, memberView);
                }

                if (i < memberList.size()) {
                    memberView.updateMember(memberList.get(i));
                } else {
                    memberView.updateMember(null);
                }
            }
        }
    }


    @Override
    public void destroy() {
        mWolfGameContext.post(() -> {
            mWolfGameContext.unRegisterProcessListener(this);
        });
        if (mMatchAnimView != null) {
            mMatchAnimView.destroy();
        }

        // Slot views exist only in team mode, so single mode skips this loop.
        if (isTeamMatch()) {
            int size = mWolfMatchPositionViewList.size();
            for (int i = 0; i < size; i++) {
                mWolfMatchPositionViewList.valueAt(i).destroy();
            }
            mWolfMatchPositionViewList.clear();
        }

        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    public View getRootView() {
        return mRootView;
    }

    @Override
    public boolean handleGameSocketDisconnect() {
        return false;
    }

    @Override
    public boolean handleJoin(WereWolfGameMember member, ServerMessageEnterResult result) {
        // Each membership change just redraws the slots and returns false.
        updateMembersInfo();
        return false;
    }

    @Override
    public boolean handleLeave(int reason, WereWolfGameMember member, JSONObject extra) {
        updateMembersInfo();
        return false;
    }

    @Override
    public boolean handleRestoreRoom(RestoreResult restoreResult) {
        updateMembersInfo();
        return false;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Observers' presses are consumed without starting speech.
                if (mWolfGameContext.isObserver()) {
                    return true;
                }
                if (mWolfGameContext.isAudioDisconnect() || mWolfGameContext.isSocketDisconnect()) {
                } else {
                    if (mVibrator != null) {
                        mVibrator.vibrate(70);
                    }
                    startSpeak(0);
                }
                break;
            case MotionEvent.ACTION_UP:
                // Vibrates on release only if this press started speech.
                if (mIsActionDown) {
                   mVibrator.vibrate(70);
                }
                endSpeak(1);
                break;
            // A cancelled gesture ends speech without the release vibration.
            case MotionEvent.ACTION_CANCEL:
                endSpeak(1);
                break;
        }
        // Every event is consumed so the button keeps receiving the whole gesture.
        return true;
    }

    public void setImages(List<String> players) {
        if (mMatchAnimView != null) {
            mMatchAnimView.setPlayers(players);
        }
    }

    /**
     * Earlier enterTime first.
     */
    public static int compareByEnterTime(WereWolfGameMember o1, WereWolfGameMember o2) {
        // The sign of the enter-time difference gives the order: 1000 against 1500 yields -500,
        // placing the first member earlier.
        return (int)(Long.valueOf(o1.enterTime) - Long.valueOf(o2.enterTime));
    }
}
