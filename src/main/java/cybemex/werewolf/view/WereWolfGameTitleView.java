/*
 * Drives the top title bar of a werewolf room: it binds the bar's views, fills them from
 * WereWolfRoomContext, and turns taps into socket commands, dialogs, activities or fragments. The
 * constructor registers the view as a global socket handler, a room process listener and a process
 * observer. Room events such as join, leave, start, game over and master change then call small
 * refresh helpers that re-read state from the context. Timed work is posted on the room context: a
 * money poll every 50 seconds, an owner-rank refresh 30 seconds after each rank result, and
 * re-enabling the like button after 5 minutes. destroy() cancels the money and rank timers and
 * unregisters the socket handler and process listener.
 */
package cybemex.werewolf.view;

import android.content.Context;
import android.graphics.PointF;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.garteria.Environment;
import com.garteria.PLog;
import com.garteria.PicassoUtils;
import com.garteria.ToastToolKit;
import com.garteria.view.ScreenUtils;
import com.nornedex.GlobalUserState;
import com.norvenex.transport.Constant;
import com.cybemex.lib_tools.network.SP;
import com.mirezo.ClickProtector;
import com.mirezo.action.Destroyable;
import com.calmelix.R;

import java.util.List;

import cybemex.project.AppDecorateKt;
import cybemex.project.GlobalConversationHelper;
import cybemex.project.UserMonitor;
import cybemex.project.common.effect.EffectsManager;
import cybemex.project.common.engine.GlobalSocketEngine;
import cybemex.project.common.engine.GlobalSocketHandler;
import cybemex.project.common.engine.RoomSocketEngineHelper;
import cybemex.project.common.manager.ApiManager;
import cybemex.project.common.model.EnterRoomResult;
import cybemex.project.common.model.GameOverResult;
import cybemex.project.common.model.RestoreResult;
import cybemex.project.common.model.ServerMessageEnterResult;
import cybemex.project.common.model.ServerMessageEvent;
import cybemex.project.common.model.ServerResponseEvent;
import cybemex.project.common.model.StartResult;
import cybemex.project.common.model.UserInfoResult;
import cybemex.project.common.model.action.ServerActionFightState;
import cybemex.project.common.model.action.ServerActionHandOverCreator;
import cybemex.project.common.model.action.ServerActionMoneyInfo;
import cybemex.project.common.recharge.RechargeActivity;
import cybemex.project.common.tool.GsonTurnToolKit;
import cybemex.project.common.utils.MessageUtils;
import cybemex.project.common.web.WebViewActivity;
import cybemex.project.store.StoreUtils;
import cybemex.werewolf.WereWolfApiManager;
import cybemex.werewolf.WereWolfGameProcess;
import cybemex.werewolf.WereWolfGameProcessObserverAdapter;
import cybemex.werewolf.WereWolfRoomContext;
import cybemex.werewolf.WereWolfTopFolderPopWindow;
import cybemex.werewolf.WerewolfJudgeSoundActivity;
import cybemex.werewolf.config.WereWolfConfig;
import cybemex.werewolf.dialog.WereWolfChangeMediaDialog;
import cybemex.werewolf.dialog.WereWolfMasterManageDialog;
import cybemex.werewolf.model.WereWolfGameMember;
import cybemex.werewolf.model.WereWolfObserverMember;
import cybemex.werewolf.render.WereWolfRoomSettingFragment;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import unnamed.CallbackRunnable;
import unnamed.CommonHelper;
import unnamed.DeferredCallbackRunnable;
import unnamed.DispatchRunnable4;
import unnamed.MultiCallbackDispatcher2;
import unnamed.MultiCallbackHandler;
import unnamed.WereWolfGameTitleTask;

/**
 * Game Title View
 */

public class WereWolfGameTitleView extends WereWolfGameProcess implements Destroyable, View.OnClickListener, GlobalSocketHandler {

    /**
     * Posted by postRefreshOwnRank 30 seconds after each rank result and cancelled in destroy(),
     * so this one instance is never queued twice.
     */
    private Runnable mRoomRankRefreshRunnable = new WereWolfGameTitleTask(this, 0);

    private Button mChangeRoomOwner;
    private View mWolfBoom;
    private View mKnightFight;
    private TextView mOnlineMembers;
    private TextView mObserverMembers;
    private View mRootView;
    private TextView mRoomId;
    private TextView mRoomPassword;
    private View mRoomBack;
    private View mSetting;
    private View mRoomOwnerContainer;
    private ImageView mRoomOwnerHead;
    /**
     * Id of the owner whose card is on screen. updateRoomOwner compares against it to skip
     * reloading the same owner, and refreshOwnRankFromCache reads it.
     */
    private String mRoomOwnerCache;
    private TextView mRoomOwnerRank;
    private TextView mRoomOwnerName;
    private ImageView mLikeHeartView;
    private TextView mRoomLevel;
    private View mTopFolder;
    private WereWolfTopFolderPopWindow mFloderPopWindow;
    private WereWolfRoomContext mWereWolfGameContext;
    private Context mContext;
    private View mSettingLine;
    private View mSettingRed;
    private ImageView mRecharge;
    private TextView mGoldNum;
    private TextView mDimNum;
    private TextView tvAudioType;
    private View mWolfKingContainer;
    private TextView mWolfKing;
    private View mTitleIntercept;

    /**
     * Delay before mRoomLikeEnableRunnable is posted after a like: 5 * 60 * 1000 = 300000 ms, i.e.
     * five minutes.
     */
    private long mLikenEnableTime = 5 * 60 * 1000;
    private Runnable mRoomLikeEnableRunnable = new WereWolfGameTitleTask(this, 1);
    /**
     * Self-rescheduling poll. Each run asks the socket engine for money info with argument 1 and
     * then posts itself again 50000 ms later, so polling goes on until destroy() removes it.
     */
    private Runnable mGetMoneyRunnable = new Runnable() {
        @Override
        public void run() {
            GlobalSocketEngine.INSTANCE.getMoneyInfo(1);
            getGameContext(WereWolfGameTitleView.this).post(this, 50000);
        }
    };

    private ImageView ivMedia;

    /**
     * gameContext must supply a non-null Android context and game root view, and rootView must
     * contain every id looked up below; otherwise the casts or setOnClickListener calls throw
     * during construction.
     */
    public WereWolfGameTitleView(WereWolfRoomContext gameContext, View rootView) {
        GlobalSocketEngine.INSTANCE.addHandler(this);
        this.mContext = gameContext.getAndroidContext();
        this.mWereWolfGameContext = gameContext;
        this.mWereWolfGameContext.registerProcessListener(this);
        // mProcessAdapter is declared near the end of the class, but field initializers run before
        // the constructor body, so it is already non-null here.
        this.mWereWolfGameContext.addProcessObserver(mProcessAdapter);
        this.mRootView = rootView;
        this.mRoomId = (TextView) mRootView.findViewById(R.id.id_werewolf_room_id);
        this.mRoomPassword = (TextView) mRootView.findViewById(R.id.id_werewolf_room_password);
        this.mRoomBack = mRootView.findViewById(R.id.id_werewolf_exit);
        this.mSetting = mRootView.findViewById(R.id.id_werewolf_game_setting);
        this.mChangeRoomOwner = (Button) mRootView.findViewById(R.id.id_werewolf_changeowner);
        this.mRootView.findViewById(R.id.id_werewolf_feedback).setOnClickListener(this);
        this.mChangeRoomOwner.setOnClickListener(this);
        this.mWolfBoom = mRootView.findViewById(R.id.id_werewolf_boom);
        this.mKnightFight = mRootView.findViewById(R.id.id_werewolf_fight);
        // This view is looked up in the game root rather than the title root. The disable-top and
        // enable-top handlers show and hide it.
        this.mTitleIntercept = gameContext.getGameRootView().findViewById(R.id.id_werewolf_game_title_container_intercept);
        this.mWolfBoom.setOnClickListener(this);
        this.mKnightFight.setOnClickListener(this);
        this.mOnlineMembers = (TextView) mRootView.findViewById(R.id.id_werewolf_room_members_values);
        this.mObserverMembers = (TextView) mRootView.findViewById(R.id.id_werewolf_room_observer_members_value);
        this.mRootView.findViewById(R.id.id_werewolf_room_members_container).setOnClickListener(this);
        this.mRootView.findViewById(R.id.id_werewolf_room_observer_members_container).setOnClickListener(this);
        this.mRoomOwnerContainer = mRootView.findViewById(R.id.id_werewolf_room_owner_container);
        this.mRoomOwnerHead = (ImageView) mRootView.findViewById(R.id.id_werewolf_room_owner_head);
        this.mRoomOwnerName = (TextView) mRootView.findViewById(R.id.id_werewolf_room_owner_name);
        this.mRoomOwnerRank = (TextView) mRootView.findViewById(R.id.id_werewolf_room_owner_rank_value);
        this.mLikeHeartView = (ImageView) mRootView.findViewById(R.id.id_werewolf_room_owner_like);
        this.mLikeHeartView.setOnClickListener(this);
        this.mRoomLevel = (TextView) mRootView.findViewById(R.id.id_werewolf_room_level);
        this.mRoomLevel.setOnClickListener(this);
        this.mTopFolder = mRootView.findViewById(R.id.id_werewolf_top_folder);
        this.mTopFolder.setOnClickListener(this);
        this.mSettingLine = mRootView.findViewById(R.id.id_werewolf_title_line);
        this.mSettingRed = mRootView.findViewById(R.id.id_werewolf_game_setting_red);
        this.mRecharge = mRootView.findViewById(R.id.recharge);
        this.mGoldNum = mRootView.findViewById(R.id.gold_value);
        this.mDimNum = mRootView.findViewById(R.id.dim_value);
        this.mWolfKingContainer = mRootView.findViewById(R.id.wolf_king_container);
        this.mWolfKing = mRootView.findViewById(R.id.wolf_king);
        // The audio-connection text is shown only when logging is enabled. closeDebug acts only
        // when tvAudioType is already assigned, and only setaAudioType assigns it.
        if (PLog.enabled) {
            setaAudioType(mRootView);
        } else {
            closeDebug();
        }
        this.ivMedia = mRootView.findViewById(R.id.iv_media);
        // Tourists get a login or register prompt instead of the dialog. Signed-in users get
        // WereWolfChangeMediaDialog, opened with the current mode.
        ClickProtector clickProtector = new ClickProtector() {
            @Override
            public void onClickWithProtector(View v) {
                if  (GlobalUserState.getGlobalState().isTourist()) {
                    CommonHelper.postLoginRegisterEvent("语音频道切换", EventBus.getDefault());
                    return;
                }
                boolean flag;
                // flag is true when the media mode is active. That is the case when no audio type
                // is stored yet (0) and the room prefers media, or when a type is stored and it is
                // type two. Example: stored type 0 and forMedia() true gives flag = true.
                boolean call = StoreUtils.getAudioType() == 0 && getGameContext(WereWolfGameTitleView.this).forMedia();
                boolean media = StoreUtils.getAudioType() != 0 && StoreUtils.isAudioTypeTwo();
                flag = call || media;
                (new WereWolfChangeMediaDialog(getViewContext(WereWolfGameTitleView.this), flag, new AudioSoundTypeAction(WereWolfGameTitleView.this, flag))).show();
            }
        };
        // Clicks that come within 3000 ms of the last accepted one are intercepted, so the dialog
        // cannot be stacked by rapid taps.
        clickProtector.addIntercept(new ClickProtector.ClickTimeIntercept(3000));
        this.ivMedia.setOnClickListener(clickProtector);
        // Order matters: initBaseData needs every view field found above, and initListener
        // attaches the settings and recharge click handlers last.
        initBaseData();
        updateNetWork();
        initListener();
        // Requests money info once with argument 0, then starts the 50-second poll loop. destroy()
        // sends argument -1 to the same call.
        GlobalSocketEngine.INSTANCE.getMoneyInfo(0);
        this.mWereWolfGameContext.post(mGetMoneyRunnable);
    }

    /**
     * Fills every section of the bar from the room context. A single try wraps all steps, so an
     * exception in one step skips all the steps after it and is only printed.
     */
    private void initBaseData() {
        try {
            this.mRoomId.setText(MessageUtils.getString(com.R.string.str_room_number_tag, mWereWolfGameContext.getRoomId()));
            updatePasswordLock();
            updateRoomCall();
            updateChangeRoomOwner();
            updateSetting();
            updateOnLineMember();
            updateRoomOwner(mWereWolfGameContext.getRoomOwnerId());
            updateRoomLike(mWereWolfGameContext.getRoomLike());
            updateRoomPopular(mWereWolfGameContext.getRoomPopular());
            updateRoomLevel(mWereWolfGameContext.getRoomlevel());
            updateMediaType();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initListener() {
        this.mSetting.setOnClickListener(this);
        this.mRecharge.setOnClickListener(this);
        initToOnLineMemberListListener();
    }

    private void initToOnLineMemberListListener() {

    }

    /**
     * Static accessors and forwarders like these let the anonymous click protector, the process
     * adapter and the tasks built with `this` reach private members.
     */
    public static Context getViewContext(WereWolfGameTitleView wereWolfGameTitleView) {
        return wereWolfGameTitleView.mContext;
    }

    public static WereWolfRoomContext getGameContext(WereWolfGameTitleView wereWolfGameTitleView) {
        return wereWolfGameTitleView.mWereWolfGameContext;
    }

    public static void playLikeAnim(WereWolfGameTitleView wereWolfGameTitleView) {
        wereWolfGameTitleView.showLikeAnim();
    }

    public static void refreshMediaType(WereWolfGameTitleView wereWolfGameTitleView) {
        wereWolfGameTitleView.updateMediaType();
    }

    public static void setRoomLevel(WereWolfGameTitleView wereWolfGameTitleView, int level) {
        wereWolfGameTitleView.updateRoomLevel(level);
    }

    public static void setRoomLike(WereWolfGameTitleView wereWolfGameTitleView, long like) {
        wereWolfGameTitleView.updateRoomLike(like);
    }

    public static void setRoomOwner(WereWolfGameTitleView wereWolfGameTitleView, String roomOwner) {
        wereWolfGameTitleView.updateRoomOwner(roomOwner);
    }

    /**
     * Removing before posting keeps at most one pending rank refresh. Each new result pushes the
     * next refresh 30 seconds (30000 ms) into the future rather than adding another one.
     */
    private void postRefreshOwnRank() {
        this.mWereWolfGameContext.remove(mRoomRankRefreshRunnable);
        this.mWereWolfGameContext.post(mRoomRankRefreshRunnable, 30 * 1000);
    }

    public static void setRoomPopular(WereWolfGameTitleView wereWolfGameTitleView, long roomPopular) {
        wereWolfGameTitleView.updateRoomPopular(roomPopular);
    }

    /**
     * An empty or null owner id returns early, so no rank request is sent when no owner is cached.
     */
    private void refreshOwnRank(String ownerId) {
        if (TextUtils.isEmpty(ownerId)) return;
        WereWolfApiManager.fetchOwnerRank(ownerId, new MultiCallbackHandler(this, 12));
    }

    /**
     * Removes from data every game member whose memberId also appears in observerData. After each
     * removal the method calls itself so the scan restarts on the shortened list. Example: data
     * [A, B, C] with observers [B] leaves data as [A, C]. This mutates the list passed in.
     */
    private void removeObserverData(List<WereWolfGameMember> data, List<WereWolfObserverMember> observerData) {
        for (int i = 0; i < data.size(); i++) {
            for (int z = 0; z < observerData.size(); z++) {
                WereWolfGameMember winner = data.get(i);
                WereWolfObserverMember observer = observerData.get(z);
                if (winner.memberId.equals(observer.memberId)) {
                    data.remove(i);
                    removeObserverData(data, observerData);
                    break;
                }
            }
        }
    }

    /**
     * While a game runs, only the owner-change button (made invisible) and the settings group
     * (made gone) change, and the method returns early. Outside a game everything is refreshed,
     * and the boom and fight buttons are hidden until the server turns them on again.
     */
    private void requestUpdateTitleView() {
        if (mWereWolfGameContext.isGaming()) {
            this.mChangeRoomOwner.setVisibility(View.INVISIBLE);
            this.mSetting.setVisibility(View.GONE);
            this.mSettingLine.setVisibility(View.GONE);
            this.mSettingRed.setVisibility(View.GONE);
            return;
        }
        updatePasswordLock();
        updateRoomCall();
        updateChangeRoomOwner();
        updateSetting();
        updateOnLineMember();
        this.mWolfBoom.setVisibility(View.GONE);
        this.mKnightFight.setVisibility(View.GONE);
    }

    /**
     * The button is disabled with its pressed background right after a reset-master request. It is
     * re-enabled by handleUpdateMaster and by resetChangeOwnerEnabled.
     */
    private void setAvailableChangeRoomOwner(boolean able) {
        if (able) {
            this.mChangeRoomOwner.setEnabled(true);
            this.mChangeRoomOwner.setBackgroundResource(R.drawable.drawable_werewolf_selector_change_roomowner);
        } else {
            this.mChangeRoomOwner.setEnabled(false);
            this.mChangeRoomOwner.setBackgroundResource(R.drawable.ico_werewolf_change_roomowner_press);
        }
    }

    private void setaAudioType(View rootView) {
        tvAudioType = rootView.findViewById(R.id.tv_audio_type);
        tvAudioType.setVisibility(View.VISIBLE);
    }

    private void closeDebug() {
        if (tvAudioType != null) {
            tvAudioType.setVisibility(View.GONE);
        }
    }

    /**
     * In a non-GME room the text is a fixed label plus " 已连接" when connected, but only "未连接" when
     * disconnected. In a GME room the status text is shown alone.
     */
    private void showDebug(boolean call) {
        if (tvAudioType != null) {
            String text;
            if (!mWereWolfGameContext.getRoomConfig().olive.isGme()) {
                text = "声网";
                text = (call ? text + " 已连接" : "未连接");
            } else {
                text = call ? "已连接" : "未连接";
            }
            tvAudioType.setText(text);
        }
    }

    /**
     * Start and end points are both the heart icon's on-screen position, so the praise effect is
     * placed over the heart and sized to it.
     */
    private void showLikeAnim() {
        int[] location = new int[2];
        this.mLikeHeartView.getLocationOnScreen(location);
        PointF startPointF = new PointF(location[0], location[1]);
        PointF endPointF = new PointF(startPointF.x, startPointF.y);
        EffectsManager.DispatchWereWolfPraiseAnimEvent(mLikeHeartView.getContext(), startPointF, endPointF, this.mLikeHeartView.getWidth(), this.mLikeHeartView.getHeight());
    }

    /**
     * The owner-change button shows only for a seated player who is not the owner, outside a game.
     * INVISIBLE is used instead of GONE, so the title layout keeps its width.
     */
    private void updateChangeRoomOwner() {
        if (mWereWolfGameContext.isGaming()) {
            this.mChangeRoomOwner.setVisibility(View.INVISIBLE);
            return;
        }
        if (mWereWolfGameContext.isObserver()) {
            this.mChangeRoomOwner.setVisibility(View.INVISIBLE);
            return;
        }
        if (mWereWolfGameContext.isRoomOwner()) {
            this.mChangeRoomOwner.setVisibility(View.INVISIBLE);
            return;
        }
        this.mChangeRoomOwner.setVisibility(View.VISIBLE);

    }

    /**
     * Enabled state and icon always change together, so a disabled heart both ignores taps and
     * looks greyed.
     */
    private void updateLikeAble(boolean likeAble) {
        mLikeHeartView.setEnabled(likeAble);
        if (likeAble) {
            mLikeHeartView.setImageResource(R.drawable.ico_werewolf_room_like);
        } else {
            mLikeHeartView.setImageResource(R.drawable.ico_werewolf_room_like_unable);
        }
    }

    /**
     * Stored audio type 0 means no choice has been made yet. In that case the room's preference
     * decides the icon, and the choice is saved as 2 (media) or 1 (call). Later calls then take
     * the stored-type branch. Rooms where showMedia() is false hide the icon and store nothing.
     */
    private void updateMediaType() {
        if (!mWereWolfGameContext.showMedia()) {
            ivMedia.setVisibility(View.GONE);
            return;
        }
        if (StoreUtils.getAudioType() == 0) {
            if (mWereWolfGameContext.forMedia()) {
                ivMedia.setImageResource(com.R.mipmap.ic_set_media_wolf);
                StoreUtils.setAudioType(2);
            } else {
                ivMedia.setImageResource(com.R.mipmap.ic_set_call_wolf);
                StoreUtils.setAudioType(1);
            }
        } else {
            if (StoreUtils.isAudioTypeTwo()) {
                ivMedia.setImageResource(com.R.mipmap.ic_set_media_wolf);
            } else {
                ivMedia.setImageResource(com.R.mipmap.ic_set_call_wolf);
            }
        }
        ivMedia.setVisibility(View.VISIBLE);
    }

    private void updateNetWork() {

    }

    /**
     * The online count is game members who are not also observers, plus all observers. Example: 5
     * players and 3 observers, with one person in both lists, gives 4 + 3 = 7. The observer label
     * uses the context's own count, not the merged list size.
     */
    private void updateOnLineMember() {
        try {
            List<WereWolfGameMember> memberList = mWereWolfGameContext.getAllGameMember();
            List<WereWolfObserverMember> observerMembers = mWereWolfGameContext.getAllObserverMember();
            removeObserverData(memberList, observerMembers);
            // Game members are inserted at the front of the observer list. The merged list is used
            // only for its size.
            observerMembers.addAll(0, memberList);
            int observerMemberSize = observerMembers.size();
            this.mObserverMembers.setText(Integer.toString(mWereWolfGameContext.getObserverMembersCount()));
            this.mOnlineMembers.setText(Integer.toString(observerMemberSize));
            // The wolf-king badge appears only in wolf-king rooms. It reads the current user's
            // member entry, and a missing entry is treated as not being the wolf king.
            if (mWereWolfGameContext.isWolfKing()) {
                mWolfKingContainer.setVisibility(View.VISIBLE);
                WereWolfObserverMember member = mWereWolfGameContext.getMember(GlobalUserState.getGlobalState().getUserId());
                if (member != null && member.is_wolf_king) {
                    mWolfKing.setText(R.string.werewolf_wolf_king);
                    mWolfKing.setBackground(ContextCompat.getDrawable(mWolfKing.getContext(), R.drawable.drawable_werewolf_wolf_king));
                    mWolfKing.setTextColor(ContextCompat.getColor(mWolfKing.getContext(), R.color.color_C3B8FF));
                } else {
                    mWolfKing.setText(R.string.werewolf_no_wolf_king);
                    mWolfKing.setBackground(ContextCompat.getDrawable(mWolfKing.getContext(), R.drawable.drawable_werewolf_no_wolf_king));
                    mWolfKing.setTextColor(ContextCompat.getColor(mWolfKing.getContext(), com.R.color.color_D94240));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void updatePasswordLock() {
        setLock(mWereWolfGameContext.getPassword());
    }

    private void updateRoomCall() {

    }

    /**
     * Shows the level with a "LV." prefix, e.g. 3 becomes "LV.3". The process adapter feeds this
     * from onPlayerCountChanged.
     */
    private void updateRoomLevel(int roomLevel) {
        this.mRoomLevel.setText("LV." + roomLevel);
    }

    private void updateRoomLike(long roomLike) {

    }

    private void updateRoomOwner(String roomOwnerId) {
        updateRoomOwner(roomOwnerId, false);
    }

    private void updateRoomPopular(long roomPopular) {

    }

    /**
     * The branches only decide visibility of the settings icon, its divider and its red dot. The
     * wolf-king check at the end runs last, so it overrides every earlier branch and hides all
     * three.
     */
    private void updateSetting() {
        // 游戏中不显示设置按钮
        if (mWereWolfGameContext.isGaming()) {
            this.mSetting.setVisibility(View.GONE);
            this.mSettingLine.setVisibility(View.GONE);
            this.mSettingRed.setVisibility(View.GONE);
            return;
        }
        //观察者显示,但不包括上帝
        if (mWereWolfGameContext.isObserver() && !mWereWolfGameContext.isRoomMaster() ) {
            this.mSetting.setVisibility(View.VISIBLE);
            this.mSettingLine.setVisibility(View.VISIBLE);
            this.mSettingRed.setVisibility(View.GONE);
        } else if (TextUtils.equals(mWereWolfGameContext.getGameType(), "pre_simple") ||
                TextUtils.equals(mWereWolfGameContext.getGameType(), "pre_simple_new")) {
            this.mSetting.setVisibility(View.VISIBLE);
            this.mSettingLine.setVisibility(View.VISIBLE);
            this.mSettingRed.setVisibility(View.GONE);
        } else {
            mSetting.setVisibility(View.VISIBLE);
            this.mSettingLine.setVisibility(View.VISIBLE);
            // The red dot shows only for the owner of a high-king game type, and only until the
            // RANDOM_EVENT preference is set to true.
            if (WereWolfConfig.isHighKing(mWereWolfGameContext.getGameType()) && mWereWolfGameContext.isRoomOwner()
                    && !SP.getInstance().getBoolean("RANDOM_EVENT")) {
                this.mSettingRed.setVisibility(View.VISIBLE);
            } else {
                this.mSettingRed.setVisibility(View.GONE);
            }
        }
        if (mWereWolfGameContext.isWolfKing()) {
            this.mSetting.setVisibility(View.GONE);
            this.mSettingLine.setVisibility(View.GONE);
            this.mSettingRed.setVisibility(View.GONE);
        }
    }

    /**
     * Cancels both timers and sends -1 to the money-info call, then detaches from the socket
     * engine and the room process. The like timer and the process observer added in the
     * constructor are not touched here.
     */
    @Override
    public void destroy() {
        mWereWolfGameContext.remove(mGetMoneyRunnable);
        mWereWolfGameContext.remove(mRoomRankRefreshRunnable);
        GlobalSocketEngine.INSTANCE.getMoneyInfo(-1);
        GlobalSocketEngine.INSTANCE.removeHanlder(this);
        this.mWereWolfGameContext.unRegisterProcessListener(this);
    }

    /**
     * After a restore the bar is fully rebuilt, and any open room-settings fragment is removed.
     * That fragment was opened with the tag "WereWolfRoomSetting" in onClick, so it cannot outlive
     * the restored state.
     */
    @Override
    public boolean handleRestoreRoom(RestoreResult result) {
        requestUpdateTitleView();
        initBaseData();
        // The Android context is cast to AppCompatActivity with no check, so this handler requires
        // the room to be hosted in one.
        FragmentManager fm = ((AppCompatActivity) this.mWereWolfGameContext.getAndroidContext()).getSupportFragmentManager();
        WereWolfRoomSettingFragment settingFragment = (WereWolfRoomSettingFragment) fm.findFragmentByTag("WereWolfRoomSetting");
        if (settingFragment != null) {
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.remove(settingFragment);
            transaction.commit();
        }
        return false;
    }

    @Override
    public boolean handleBoomState(boolean isOpen, JSONObject payload) {
        if (isOpen) {
            this.mWolfBoom.setVisibility(View.VISIBLE);
        } else {
            this.mWolfBoom.setVisibility(View.GONE);
        }
        return false;
    }

    @Override
    public boolean handleLeave(int user, WereWolfGameMember member, JSONObject payload) {
        updateOnLineMember();
        return false;
    }


    /**
     * Hiding the intercept view lets taps reach the title bar again. The disable handler below
     * shows it to block them.
     */
    @Override
    public void handleClientActionAbleTop() {
        mTitleIntercept.setVisibility(View.GONE);
    }

    @Override
    public void handleClientActionDisableTop() {
        mTitleIntercept.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean handleObserverJoin(WereWolfObserverMember member, ServerMessageEnterResult payload) {
        updateOnLineMember();
        return false;
    }

    @Override
    public boolean handleObserverLeave(WereWolfObserverMember member, JSONObject payload) {
        updateOnLineMember();
        return false;
    }

    @Override
    public boolean handleJoin(WereWolfGameMember member, ServerMessageEnterResult payload) {
        updateOnLineMember();
        return false;
    }

    @Override
    public boolean handleStart(StartResult payload, JSONObject result) {
        requestUpdateTitleView();
        return false;
    }

    @Override
    public boolean handleGameOver(GameOverResult result) {
        requestUpdateTitleView();
        return false;
    }

    @Override
    public boolean handleUpdatePassword(String password, JSONObject payload) {
        requestUpdateTitleView();
        return false;
    }

    /**
     * The owner card is refreshed only outside a game. updateRoomOwner would hide it during a game
     * anyway.
     */
    @Override
    public boolean handleUpdateConfig(EnterRoomResult.RoomConfig config) {
        requestUpdateTitleView();
        if (!mWereWolfGameContext.isGaming()) {
            updateRoomOwner(mWereWolfGameContext.getRoomOwnerId());
        }
        return false;
    }

    @Override
    public boolean handleServerActionFightState(ServerActionFightState payload) {
        if (payload.can_fight) {
            mKnightFight.setVisibility(View.VISIBLE);
        } else {
            mKnightFight.setVisibility(View.GONE);
        }
        return false;
    }

    @Override
    public boolean handleToObserve(WereWolfGameMember member, JSONObject payload) {
        updateOnLineMember();
        updateChangeRoomOwner();
        return false;
    }

    @Override
    public boolean handleUpSeat(WereWolfObserverMember member, JSONObject payload) {
        updateOnLineMember();
        updateChangeRoomOwner();
        return false;
    }

    @Override
    public void onSocketOpen() {
    }

    @Override
    public void onSocketClose() {
    }

    @Override
    public boolean handleAudioSocketConnect() {
        updateNetWork();
        if (PLog.enabled) {
            showDebug(true);
        }
        return false;
    }

    @Override
    public boolean handleAudioSocketDisConnect() {
        updateNetWork();
        if (PLog.enabled) {
            showDebug(false);
        }
        return false;
    }

    /**
     * Any master update re-enables the owner-change button. If the current user is no longer the
     * owner, an open room-settings fragment is closed, because only owners open it.
     */
    @Override
    public boolean handleUpdateMaster(int result, boolean denied, JSONObject payload) {
        requestUpdateTitleView();
        setAvailableChangeRoomOwner(true);
        if (!mWereWolfGameContext.isRoomOwner()) {
            FragmentManager fm = ((AppCompatActivity) this.mWereWolfGameContext.getAndroidContext()).getSupportFragmentManager();
            WereWolfRoomSettingFragment settingFragment = (WereWolfRoomSettingFragment) fm.findFragmentByTag("WereWolfRoomSetting");
            if (settingFragment != null) {
                FragmentTransaction transaction = fm.beginTransaction();
                transaction.remove(settingFragment);
                transaction.commit();
            }
        }
        return false;
    }

    /**
     * The server rejected the reset and sent a cooldown in seconds. A title task with code 2 is
     * posted after cdTime * 1000 ms, e.g. 10 s gives 10000 ms.
     */
    @Override
    public boolean handleRejectResetMaster(int cdTime, JSONObject payload) {
        this.mWereWolfGameContext.check().post(new WereWolfGameTitleTask(this, 2), cdTime * 1000);
        return false;
    }

    @Override
    public void handleOliveChange(EnterRoomResult.RoomServerMessage serverMessage) {
        updateMediaType();
    }

    /**
     * A null event only toasts the error text, if any. When both from and to are present, the
     * giver sees the error, the receiver sees the handed-over notice, and settings are refreshed
     * because ownership changed. Otherwise only the error is toasted.
     */
    @Override
    public boolean handleHandleOverCreatorResult(ServerActionHandOverCreator event, String error) {
        if (event == null) {
            if (!TextUtils.isEmpty(error)) {
                ToastToolKit.showSafe(error);
            }
            return false;
        }
        if (!TextUtils.isEmpty(event.from) && !TextUtils.isEmpty(event.to)) {
            if (!TextUtils.isEmpty(event.from) && UserMonitor.isCurrentUser(event.from)) {
                if (!TextUtils.isEmpty(error)) {
                    ToastToolKit.showSafe(error);
                }
            } else if (!TextUtils.isEmpty(event.to) && UserMonitor.isCurrentUser(event.to)) {
                ToastToolKit.showSafe(MessageUtils.getString(com.R.string.str_voice_be_deed));
            }
            updateSetting();
        } else {
            if (!TextUtils.isEmpty(error)) {
                ToastToolKit.showSafe(error);
            }
        }
        return false;
    }

    @Override
    public boolean handleKickOut(int resultType, WereWolfGameMember member, JSONObject payload) {
        updateOnLineMember();
        return false;
    }

    /**
     * Dispatches on view id. The settings id is handled in the else branch at the end, and every
     * other id in the chain of else-ifs.
     */
    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i != R.id.id_werewolf_game_setting) {
            if (i == R.id.id_werewolf_boom) {
                RoomSocketEngineHelper.sendEmptyType("boom");
            } else if (i == R.id.id_werewolf_changeowner) {
                if (mWereWolfGameContext.isObserver()) {
                    ToastToolKit.showSafe(Environment.app.getString(R.string.game_str_observer_cannot_change_master));
                    return;
                }
                // The reset request goes out first. The button is then disabled so the request
                // cannot be repeated until the server answers.
                RoomSocketEngineHelper.resetMaster();
                setAvailableChangeRoomOwner(false);
            } else if (i == R.id.id_werewolf_fight) {
                if (mWereWolfGameContext.isObserver()) {
                    ToastToolKit.showSafe(Environment.app.getString(R.string.game_str_observer_cannot_change_master));
                    return;
                }
                RoomSocketEngineHelper.sendEmptyType("fight");
            } else if (i == R.id.id_werewolf_room_members_container || i == R.id.id_werewolf_room_observer_members_container) {
                FragmentManager fm = ((AppCompatActivity) mContext).getSupportFragmentManager();
                WereWolfOnlineMembersFragment fragment = new WereWolfOnlineMembersFragment();
                fragment.setWereWolfGameContext(mWereWolfGameContext);
                FragmentTransaction transaction = fm.beginTransaction();
                transaction.replace(R.id.rl_fragment_container, fragment, fragment.getTAG());
                transaction.addToBackStack(fragment.getTAG());
                transaction.commit();
            } else if (i == R.id.id_werewolf_room_owner_like) {
                if  (GlobalUserState.getGlobalState().isTourist()) {
                    CommonHelper.postLoginRegisterEvent("发点赞", EventBus.getDefault());
                    return;
                }
                // A like is sent once. The heart is disabled and mRoomLikeEnableRunnable is posted
                // after mLikenEnableTime (5 minutes). Tourists are sent to login first and send
                // nothing.
                RoomSocketEngineHelper.sendLikeRoom();
                updateLikeAble(false);
                mWereWolfGameContext.post(mRoomLikeEnableRunnable, mLikenEnableTime);
            } else if (i == R.id.id_werewolf_room_level) {
                // Opens the grade-instructions page on the request host, passing the current room
                // id as the room_id query parameter.
                WebViewActivity.startWithTransparentTitle(mContext, Constant.getRequestUrl() + "/room_grade_instruction_wolf?room_id=" + mWereWolfGameContext.getRoomId());
            } else if (i == R.id.id_werewolf_top_folder) {
                // The top-folder icon toggles: a tap while the popup is showing dismisses it and
                // drops the reference, so the next tap builds a new popup.
                if (mFloderPopWindow != null && mFloderPopWindow.isShowing()) {
                    mFloderPopWindow.dismiss();
                    mFloderPopWindow = null;
                    return;
                }

                if (mWereWolfGameContext != null && mWereWolfGameContext.getAndroidContext() != null) {
                    mFloderPopWindow = new WereWolfTopFolderPopWindow(mWereWolfGameContext);
                    // The x offset moves the popup left by 140dp minus the anchor width. Example:
                    // a 40 px anchor on a 3x screen gives -420 + 40 = -380 px.
                    mFloderPopWindow.showAsDropDown(mTopFolder, -ScreenUtils.dip2px(140.0F) + mTopFolder.getWidth(), 0);
                } else {
                    PLog.logWarn("WereWolfGameTitleView", "id_werewolf_top_folder: room context is released, skip pop window");
                }
            } else if (i == R.id.recharge) {
                if  (GlobalUserState.getGlobalState().isTourist()) {
                    CommonHelper.postLoginRegisterEvent("充值", EventBus.getDefault());
                    return;
                }
                RechargeActivity.Launch(mContext);
            } else if (i == R.id.id_werewolf_feedback) {
                GlobalConversationHelper.openFeedbackChat(mContext, "game");
            }
        } else {
            // The order of checks decides the target. In a game, or in a pre_simple type, the
            // judge-sound screen opens. A master who is not the owner gets the manage dialog. Any
            // other non-owner gets the judge-sound screen. Only the owner reaches the settings
            // fragment.
            if (mWereWolfGameContext.isGaming()) {
                WerewolfJudgeSoundActivity.Launch(mContext);
                return;
            }
            if (TextUtils.equals(mWereWolfGameContext.getGameType(), "pre_simple")
                    || TextUtils.equals(mWereWolfGameContext.getGameType(), "pre_simple_new")) {
                WerewolfJudgeSoundActivity.Launch(mContext);
                return;
            }
            if (mWereWolfGameContext.isRoomMaster() && !mWereWolfGameContext.isRoomOwner()) {
                new WereWolfMasterManageDialog(mContext, mWereWolfGameContext).showDialog(0);
                return;
            }
            if (!mWereWolfGameContext.isRoomOwner()) {
                WerewolfJudgeSoundActivity.Launch(mContext);
                return;
            }

            Context androidContext = mWereWolfGameContext.getAndroidContext();
            // The settings fragment opens only when the context is a FragmentActivity. Its tag
            // "WereWolfRoomSetting" is the one the restore and master-update handlers search for.
            if (androidContext instanceof FragmentActivity) {
                FragmentManager fm = ((FragmentActivity) androidContext).getSupportFragmentManager();
                WereWolfRoomSettingFragment roomsetting = new WereWolfRoomSettingFragment();
                FragmentTransaction transaction = fm.beginTransaction();
                transaction.replace(R.id.rl_fragment_container, roomsetting, "WereWolfRoomSetting");
                transaction.addToBackStack("WereWolfRoomSetting");
                transaction.commit();
            }
        }
    }


    public void setCloseAction(View.OnClickListener listener) {
        this.mRoomBack.setOnClickListener(listener);
    }

    /**
     * An empty or null password shows the localized "no" word in the password template. Any other
     * value is shown as it is.
     */
    public void setLock(String lock) {
        if (TextUtils.isEmpty(lock)) {
            this.mRoomPassword.setText(MessageUtils.getString(com.R.string.str_room_psw, MessageUtils.getString(com.R.string.str_no)));
        } else {
            this.mRoomPassword.setText(MessageUtils.getString(com.R.string.str_room_psw, lock));
        }
    }

    /**
     * The card is hidden during a game, when the id is empty, or when the room is not purchased. A
     * repeated id returns early unless force is true. Otherwise the rank text resets to "not in
     * rank", the id is cached, and user info is requested.
     */
    private void updateRoomOwner(String roomOwnerId, boolean force) {
        if (mWereWolfGameContext.isGaming()) {
            this.mRoomOwnerContainer.setVisibility(View.GONE);
            return;
        }
        if (TextUtils.isEmpty(roomOwnerId) || !mWereWolfGameContext.isPurchased()) {
            this.mRoomOwnerContainer.setVisibility(View.GONE);
            return;
        }
        this.mRoomOwnerContainer.setVisibility(View.VISIBLE);
        if (!force && TextUtils.equals(mRoomOwnerCache, roomOwnerId)) {
            return;
        }
        mRoomOwnerRank.setText(R.string.werewolf_not_in_rank);
        // The cache is set before the asynchronous fetch, so a second call with the same id that
        // arrives before the reply does not start another request.
        mRoomOwnerCache = roomOwnerId;
        ApiManager.getUserInfoWithStatus(new MultiCallbackDispatcher2(0, this, roomOwnerId), "dialog", roomOwnerId, false);
    }

    @Override
    public boolean onInterceptServerMessageEvent(ServerMessageEvent event) {
        return false;
    }

    /**
     * Every server message reaching this handler is parsed as money info. The parsed value is then
     * handed to the room context's queue, with code 1, rather than applied here.
     */
    @Override
    public void onServerMessageEvent(ServerMessageEvent event) {
        // payload is converted with toString() before parsing, so a null payload throws here.
        ServerActionMoneyInfo info = GsonTurnToolKit.fromJsonOrFastjson(ServerActionMoneyInfo.class, event.payload.toString());
        mWereWolfGameContext.post(new DeferredCallbackRunnable(1, this, info));
    }

    @Override
    public boolean onInterceptServerResponseEvent(ServerResponseEvent serverResponseEvent) {
        return false;
    }

    @Override
    public void onServerResponseEvent(ServerResponseEvent serverResponseEvent) {

    }

    /**
     * Maps process callbacks onto title updates. A time update sets room likes and plays the like
     * animation. A countdown update sets popularity. A tip change passes its string as the owner
     * id. A mute change re-reads the owner from the context. A player-count change sets the level.
     */
    private WereWolfGameProcessObserverAdapter mProcessAdapter = new WereWolfGameProcessObserverAdapter() {

        @Override
        public void onTimeUpdate(long time) {
            setRoomLike(WereWolfGameTitleView.this, time);
            playLikeAnim(WereWolfGameTitleView.this);
        }

        @Override
        public void onCountDownUpdate(long time) {
            setRoomPopular(WereWolfGameTitleView.this, time);
        }

        @Override
        public void onTipChanged(String flag) {
            setRoomOwner(WereWolfGameTitleView.this, flag);
        }

        @Override
        public void onMuteStateChanged(boolean isMute) {
            setRoomOwner(WereWolfGameTitleView.this, getGameContext(WereWolfGameTitleView.this).getRoomOwnerId());
        }

        @Override
        public void onPlayerCountChanged(int count) {
            setRoomLevel(WereWolfGameTitleView.this, count);
        }
    };

    /**
     * Updates the labels only when the info, its data and its money are all non-null. Example: dim
     * 120 and gold 35 show as "120" and "35".
     */
    public static void updateMoneyInfo(WereWolfGameTitleView wereWolfGameTitleView, ServerActionMoneyInfo info) {
        if (info != null && info.data != null && info.data.money != null) {
            wereWolfGameTitleView.mDimNum.setText(String.valueOf(info.data.money.dim));
            wereWolfGameTitleView.mGoldNum.setText(String.valueOf(info.data.money.gold));
        }
    }

    public static void refreshOwnRankFromCache(WereWolfGameTitleView wereWolfGameTitleView) {
        wereWolfGameTitleView.refreshOwnRank(wereWolfGameTitleView.mRoomOwnerCache);
    }

    public static void resetChangeOwnerEnabled(WereWolfGameTitleView wereWolfGameTitleView) {
        wereWolfGameTitleView.setAvailableChangeRoomOwner(true);
    }

    public static void enableLike(WereWolfGameTitleView wereWolfGameTitleView) {
        wereWolfGameTitleView.updateLikeAble(true);
    }

    public static void updateRoomOwnerById(WereWolfGameTitleView wereWolfGameTitleView, String roomOwner) {
        wereWolfGameTitleView.updateRoomOwner(roomOwner, true);
    }

    /**
     * Forwards the owner-info result to the room context's queue with code 18, so the labels are
     * not touched from the caller's thread.
     */
    public static void retryOwnerInfo(Exception ex, String id, UserInfoResult result, WereWolfGameTitleView wereWolfGameTitleView) {
        wereWolfGameTitleView.mWereWolfGameContext.post(new DispatchRunnable4(wereWolfGameTitleView, ex, result, id, 18));
    }

    /**
     * Forwards the rank result to the room context's queue with code 19.
     */
    public static void postRankResult(Exception ex, Integer rank, WereWolfGameTitleView wereWolfGameTitleView) {
        wereWolfGameTitleView.mWereWolfGameContext.post(new CallbackRunnable(wereWolfGameTitleView, 19, ex, rank));
    }

    /**
     * Ranks are zero-based: 0 shows "1", and -1 or lower shows "not in rank". On error the label
     * is left as it is. The next refresh is posted either way, so rank polling keeps going after
     * failures.
     */
    public static void onRankLoaded(Exception ex, Integer num, WereWolfGameTitleView wereWolfGameTitleView) {
        if (ex == null) {
            if (num <= -1) {
                wereWolfGameTitleView.mRoomOwnerRank.setText(R.string.werewolf_not_in_rank);
            } else {
                wereWolfGameTitleView.mRoomOwnerRank.setText(Integer.toString(num + 1));
            }
        }
        wereWolfGameTitleView.postRefreshOwnRank();
    }

    /**
     * On success the avatar is loaded at 100x100 with the default head as placeholder, the name is
     * set, and the rank is fetched for the cached owner id, not the id argument. On failure a
     * runnable carrying the id is posted after 5 seconds.
     */
    public static void onOwnerInfoLoaded(Exception ex, String id, UserInfoResult result, WereWolfGameTitleView wereWolfGameTitleView) {
        if (ex == null) {
            String style = AppDecorateKt.style;
            PicassoUtils.loadSizedWithPlaceholder(wereWolfGameTitleView.mContext, result.image, wereWolfGameTitleView.mRoomOwnerHead, 100, 100, com.R.mipmap.default_head);
            wereWolfGameTitleView.mRoomOwnerName.setText(result.name);
            wereWolfGameTitleView.refreshOwnRank(wereWolfGameTitleView.mRoomOwnerCache);
        } else {
            wereWolfGameTitleView.mWereWolfGameContext.post(new DeferredCallbackRunnable(2, wereWolfGameTitleView, id), 5 * 1000);
        }
    }
}
