/*
 * Shows a full-width popup listing the small games the current user may start in a room, and turns
 * a tapped game into a socket message. Construction registers with EventBus, inflates the layout,
 * filters the games from RoomEffectsContext through right and role checks into the pager, and
 * routes tile clicks to handleGameClicked. A tap needs a seat; it then sends a game emotion or
 * action, opens the score or billboard dialog, and dismisses. Showing and dismissing notify the
 * display listener. destroy must be called to unregister from EventBus and release the dialogs and
 * pager.
 */
package cybemex.project.voice.popwindow;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.R;
import com.mirezo.ToolKit;
import com.mirezo.action.Destroyable;

import java.util.ArrayList;
import java.util.List;

import cybemex.project.MainApplication;
import cybemex.project.UserMonitor;
import cybemex.project.common.dialog.BillboardActivityDialog;
import cybemex.project.common.effect.event.RoomGameEffectCanShowEvent;
import cybemex.project.common.effect.smallgame.SmallGameManiFest;
import cybemex.project.common.effect.view.RoomEffectsContext;
import cybemex.project.common.engine.RoomSocketEngineHelper;
import cybemex.project.common.engine.context.IFMRoomContext;
import cybemex.project.common.model.EnterRoomResult;
import cybemex.project.common.utils.KtUtils;
import cybemex.project.common.utils.ReportUtils;
import cybemex.project.fmroom.FMRoomContextWrapper;
import cybemex.project.voice.config.VoiceRoomConfig;
import cybemex.project.voice.dialog.VoiceGameApplauseDialog;
import cybemex.project.voice.dialog.VoiceGameScoreDialog;
import cybemex.project.voice.manager.datamanager.VoiceRoomDataSourceManager;
import cybemex.project.voice.utils.PositionHelper;
import cybemex.project.voice.view.SmallGameViewPagerGroup;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SmallGamePopWindow extends PopupWindow implements Destroyable {

    private SmallGameViewPagerGroup mSmallGameViewPagerGroup;
    private PopWindowDisplayListener mDisplayListener;
    /**
     * Passed with ITEMNUM_COLUME to the pager's initResource in initView.
     */
    private int ITEMNUM_MAX = 10;
    private int ITEMNUM_COLUME = 5;
    private VoiceGameScoreDialog scoreDialog;
    private VoiceGameApplauseDialog pointsDialog;
    private RoomEffectsContext mRoomEffectsContext;
    /**
     * Covers the game grid while sending is not allowed. It is set from canSend on each show and
     * from RoomGameEffectCanShowEvent in between.
     */
    private View hideView;
    private IFMRoomContext fmRoomContext;

    public SmallGamePopWindow(RoomEffectsContext context, PopWindowDisplayListener displayListener) {
        super(context.getContext());
        this.mRoomEffectsContext = context;
        this.mDisplayListener = displayListener;
        // May be null. Null selects the voice-room branches in filterBillBoard and
        // handleGameClicked.
        fmRoomContext = FMRoomContextWrapper.findRoomContext(context.getContext());
        // Runs last because filtering reads both mRoomEffectsContext and fmRoomContext.
        init();
    }

    /**
     * Dismisses each open dialog, destroys it and clears its field, so a fresh score dialog never
     * stacks on an old one.
     */
    private void destroyDialog() {
        if (scoreDialog != null) {
            if (scoreDialog.isShowing()) {
                scoreDialog.dismiss();
            }
            scoreDialog.destroy();
            scoreDialog = null;
        }
        if (pointsDialog != null) {
            if (pointsDialog.isShowing()) {
                pointsDialog.dismiss();
            }
            pointsDialog.destroy();
            pointsDialog = null;
        }
    }


    /**
     * Returns true to drop the tile, and only billboard tiles are ever dropped here. With an FM
     * room context the billboard stays for the room master, in a locked room, or for an admin.
     * Without one it stays for a master, admin or deed owner. Either case also needs a voice room
     * or an FM user. Example: a voice room with no FM context and a user who is none of the three
     * reaches the final true, so the tile is dropped.
     */
    private boolean filterBillBoard(SmallGameManiFest.SmallGame smallGame) {
        if (TextUtils.equals(smallGame.type, "billboard")) {
            if (VoiceRoomDataSourceManager.getInstance().isVoiceRoom() || UserMonitor.isFm()) {
                if (fmRoomContext != null) {
                    if (fmRoomContext.selfIsRoomMaster() || fmRoomContext.isRoomLocked() || PositionHelper.isAdmin()) {
                        return false;
                    }
                } else {
                    if (PositionHelper.isMaster() || PositionHelper.isAdmin() || VoiceRoomConfig.isDeedOwner()) {
                        return false;
                    }
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Returns true to drop poker and dice_v2 only. They are kept for FM users. For audio users
     * they are dropped only in an anonymous room, and in every other case they are dropped.
     */
    private boolean filterGameNew(SmallGameManiFest.SmallGame smallGame) {
        if (TextUtils.equals(smallGame.type, "poker") || TextUtils.equals(smallGame.type, "dice_v2")) {
            if (UserMonitor.isFm()) {
                return false;
            }
            if (UserMonitor.isAudio()) {
                return VoiceRoomDataSourceManager.getInstance().isAnonymousRoom();
            }
            return true;
        }
        return false;
    }

    private void init() {
        // The registration lasts until destroy, which is the only place the window is
        // unregistered.
        EventBus.getDefault().register(this);
        // initView must come first because initRequest and initListener both use the pager it
        // assigns.
        initView();
        initRequest();
        initListener();
    }

    private void initListener() {
        mSmallGameViewPagerGroup.setOnItemClickedListener(smallGame -> handleGameClicked(smallGame));
    }

    /**
     * Filters once at construction, so later changes to rights or roles show only in a new window.
     * A null or empty list gives the pager an empty list. When a right object exists, its type
     * gates apply before the shared filters.
     */
    private void initRequest() {
        List<SmallGameManiFest.SmallGame> games = mRoomEffectsContext.getSmallGameList();
        List<SmallGameManiFest.SmallGame> temps = new ArrayList<SmallGameManiFest.SmallGame>();
        if (!ToolKit.isCollectionEmpty(games)) {
            if (mRoomEffectsContext.getRight() != null) {
                if (!ToolKit.isCollectionEmpty(games)) {
                    for (SmallGameManiFest.SmallGame smallGame : games) {
                        addGameWithRight(temps, smallGame);
                    }
                }
            } else {
                if (!ToolKit.isCollectionEmpty(games)) {
                    for (SmallGameManiFest.SmallGame smallGame : games) {
                        addGameWithoutRight(temps, smallGame);
                    }
                }
            }
        }
        mSmallGameViewPagerGroup.setData(temps);
    }

    private void initView() {
        View contentView = View.inflate(mRoomEffectsContext.getContext(), R.layout.layout_small_game, null);
        // Focus is required for the key listener to receive the back key.
        contentView.setFocusable(true);
        contentView.setFocusableInTouchMode(true);
        contentView.setOnKeyListener((v, keyCode, event) -> handleViewKey(v, keyCode, event));
        setContentView(contentView);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setAnimationStyle(R.style.voice_emotion_pop);

        mSmallGameViewPagerGroup = (SmallGameViewPagerGroup) contentView.findViewById(R.id.rv_voice_small_game);
        mSmallGameViewPagerGroup.initResource(R.layout.emotion_viewpage_item, ITEMNUM_MAX, ITEMNUM_COLUME, R.mipmap.gift_index_pink, R.mipmap.gift_index_white);

        hideView = contentView.findViewById(R.id.view_voice_hide);
    }

    /**
     * The score dialog's OK path calls this with the seat position as page and the chosen score as
     * index. The send happens before the usage report.
     */
    private void handleGameEmotion(SmallGameManiFest.SmallGame smallGame, int page, int index) {
        RoomSocketEngineHelper.sendGameEmotion(smallGame.type, page, index);
        otherEntertainmentUse(smallGame.type);
        dismiss();
    }

    private void handleGameClicked(SmallGameManiFest.SmallGame smallGame) {
        // Without an available seat, or when the position is -1, the tap is ignored and the popup
        // stays open.
        if (smallGame != null && mRoomEffectsContext.isSelfIsAvailablePosition() && mRoomEffectsContext.getSelfPosition() != -1) {
            final int position = mRoomEffectsContext.getSelfPosition();
            if (TextUtils.equals("billboard", smallGame.type)) {
                // The billboard dialog opens only when the room holds a notice, read as the dialog
                // reads it (the FM room's, else the voice room config's), but the popup is
                // dismissed either way.
                EnterRoomResult.RoomConfig roomConfig = VoiceRoomDataSourceManager.getInstance().getRoomConfig();
                EnterRoomResult.RoomConfigRoomInfo roomInfo = fmRoomContext != null ? fmRoomContext.getRoomInfo()
                        : roomConfig != null ? roomConfig.room_info : null;
                if (roomInfo != null && roomInfo.pub_notice != null) {
                    BillboardActivityDialog.Companion.launch(mRoomEffectsContext.getContext(), true);
                }
                dismiss();
                return;
            }
            // Points opens a score dialog, and the popup stays open until OK triggers
            // handleGameEmotion.
            if (TextUtils.equals("points", smallGame.type)) {
                destroyDialog();
                scoreDialog = new VoiceGameScoreDialog(mRoomEffectsContext.getContext());
                scoreDialog.setOnOkClickedListener(score -> handleGameEmotion(smallGame, position, score));
                scoreDialog.show();
            } else if (TextUtils.equals("applause", smallGame.type)) {
                // Closes any score dialog left from an earlier points tap before sending applause
                // with index -1.
                destroyDialog();
                RoomSocketEngineHelper.sendGameEmotion(smallGame.type, position, -1);
                dismiss();
            } else {
                // New games send the "pop_v2" action and are reported. Older games send an emotion
                // with the seat and -1 and are not reported.
                if (smallGame.new_game) {
                    RoomSocketEngineHelper.sendGameAction(smallGame.type, "pop_v2");
                    otherEntertainmentUse(smallGame.type);
                } else {
                    RoomSocketEngineHelper.sendGameEmotion(smallGame.type, position, -1);
                }
                dismiss();
            }
        }
    }


    /**
     * The right object gates two type pairs before the shared filters. Example: a "dice" tile with
     * canShowOctopusAndDice false returns before filterGameNew is reached.
     */
    private void addGameWithRight(List<SmallGameManiFest.SmallGame> temps, SmallGameManiFest.SmallGame smallGame) {
        if (!mRoomEffectsContext.getRight().canShowPokerAndDiceNew() && (TextUtils.equals(smallGame.type, "poker") || TextUtils.equals(smallGame.type, "dice_v2"))) {
            return;
        }
        if (!mRoomEffectsContext.getRight().canShowOctopusAndDice() && (TextUtils.equals(smallGame.type, "octopus") || TextUtils.equals(smallGame.type, "dice"))) {
            return;
        }
        if (filterGameNew(smallGame)) {
            return;
        }

        if (filterBillBoard(smallGame)) {
            return;
        }
        temps.add(smallGame);
    }


    /**
     * Used when there is no right object, so only the role and room filters apply.
     */
    private void addGameWithoutRight(List<SmallGameManiFest.SmallGame> temps, SmallGameManiFest.SmallGame smallGame) {
        if (filterGameNew(smallGame)) {
            return;
        }

        if (filterBillBoard(smallGame)) {
            return;
        }

        temps.add(smallGame);

    }

    /**
     * The back key dismisses and is consumed, and any other key is left for default handling.
     */
    public boolean handleViewKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dismiss();
            return true;
        }
        return false;
    }

    /**
     * Builds the usage report from VoiceRoomConfig in a voice room and from fmRoomContext
     * otherwise, with an empty topic outside voice rooms. Any exception is caught and printed, so
     * reporting cannot stop the dismissal that follows.
     */
    private void otherEntertainmentUse(String gameName) {
        try {
            VoiceRoomDataSourceManager dataSourceManager = VoiceRoomDataSourceManager.getInstance();
            String roomType = dataSourceManager.isVoiceRoom() ? "语音房" : "FM房";
            String roomTopic = dataSourceManager.isVoiceRoom() ? KtUtils.INSTANCE.getRoomTopic() : "";
            // True when the current room's password is non-empty.
            boolean needShowPwd = !TextUtils.isEmpty(dataSourceManager.isVoiceRoom() ? VoiceRoomConfig.getPsw() : (CharSequence) fmRoomContext.getRoomPassword().getValue());
            // Room capacity comes from the chair count in a voice room and from the FM count
            // otherwise.
            int roomTotal = dataSourceManager.isVoiceRoom() ? VoiceRoomConfig.getMaxChairNumber() : fmRoomContext.getFmCount();
            ReportUtils.INSTANCE.otherEntertainmentUse(VoiceRoomConfig.getRoomId(), gameName, roomType, roomTopic, needShowPwd, roomTotal);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void destroy() {
        // The pager and listener are cleared, so any later dismiss no longer notifies the
        // listener.
        EventBus.getDefault().unregister(this);
        destroyDialog();
        if (mSmallGameViewPagerGroup != null) {
            mSmallGameViewPagerGroup.destroy();
            mSmallGameViewPagerGroup = null;
        }
        mDisplayListener = null;
    }

    @Override
    public void dismiss() {
        // The listener hears every dismissal, including the back key and each game path.
        super.dismiss();
        if (mDisplayListener != null) {
            mDisplayListener.onDismiss();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RoomGameEffectCanShowEvent event) {
        if (event.canShow) {
            hideView.setVisibility(View.GONE);
        } else {
            hideView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // Resets the cover from canSend on every show, replacing whatever the last event set, then
        // notifies the listener before the window appears.
        hideView.setVisibility(mRoomEffectsContext.canSend ? View.GONE : View.VISIBLE);
        if (mDisplayListener != null) {
            mDisplayListener.onShow();
        }
        super.showAtLocation(parent, gravity, x, y);
    }

    /** The score dialog's answer for a points game. Also the target of the unnamed MultiTypeCallback score listener. */
    public static void sendGameEmotion(SmallGamePopWindow window, SmallGameManiFest.SmallGame smallGame, int page, int index) {
        // Delegates to the private handler so code outside the class can reach it.
        window.handleGameEmotion(smallGame, page, index);
    }

    /** A game tile tap. Also the target of the unnamed MultiCallback2 onItemClicked. */
    public static void onGameClicked(SmallGamePopWindow window, SmallGameManiFest.SmallGame smallGame) {
        window.handleGameClicked(smallGame);
    }
}
