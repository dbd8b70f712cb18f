/*
 * Shows a room member's profile card in a full-screen dialog, along with the seat and moderation
 * actions the viewer may take on that member. The userId constructor first inflates and wires
 * every view, then requests the profile. The result flows through handleUserInfo into initData,
 * which fills the header, location, medals, photos, family row and card decoration, then runs
 * controlView for the friend, report, block and message buttons. Callers set role and seat flags
 * and click listeners through the setters, then call build, which reads those flags to choose
 * which controls are visible.
 */
package cybemex.project.voice.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.garteria.PLog;
import com.garteria.PicassoUtils;
import com.garteria.ToastToolKit;
import com.garteria.view.ScreenUtils;
import com.nornedex.GlobalUserState;

import java.util.ArrayList;

import cybemex.project.AppDecorateKt;
import cybemex.project.common.dialog.ReportDialog;
import cybemex.project.common.dialog.SafeDialog;
import cybemex.project.common.effect.medal.MedalListInfoDialog;
import cybemex.project.common.effect.medal.MedalPatch;
import cybemex.project.common.family.FamilyMemo;
import cybemex.project.common.family.FamilyTools;
import cybemex.project.common.manager.ApiManager;
import cybemex.project.common.model.UserInfoResult;
import cybemex.project.common.service.CoupleServiceHelper;
import cybemex.project.common.service.FamilyServiceHelper;
import cybemex.project.common.tool.ConstellationTools;
import cybemex.project.common.tool.WrapContentGridLayoutManager;
import cybemex.project.common.union.UnifiedBridgeHelper;
import cybemex.project.common.utils.MessageUtils;
import cybemex.project.common.utils.Utils;
import cybemex.project.common.view.ConstellationFrameAnimView;
import cybemex.project.common.view.FlowLayout;
import cybemex.project.common.view.HeadDecorView;
import cybemex.project.common.view.VipNameView;
import cybemex.project.music.musiccompany.api.MusicSocketHelper;
import cybemex.project.music.musiccompany.config.MusicCompanyConfig;
import cybemex.project.optimize.AppLifecycleDataStore;
import com.cybemex.room_robsing.adapter.ProfilePhotoAdapter;
import cybemex.project.voice.config.VoiceRoomConfig;
import cybemex.project.voice.msg.RoomTempManager;
import cybemex.project.voice.utils.PositionHelper;

import unnamed.CommonHelper;
import unnamed.ActionClickListener2;
import unnamed.ActionDispatcher;
import unnamed.CallbackRunnable;
import unnamed.DialogKeyListener2;
import unnamed.DispatchAction2;
import unnamed.TaggedActionRunnable;
import unnamed.VoiceRedPacketClickListener;
import unnamed.VoiceRedPacketUserActionClickListener;
import unnamed.VoiceRedPacketRunnable;
import unnamed.VoiceSeatRedPacketApiResult;

/**
 * Relies on the inherited runSafely for deferred work, and overrides release so the medal row is
 * freed when destroy is called.
 */
public class VoiceSeatRedPacketDialog extends SafeDialog {

    private static final String TAG = "VoiceSeatDialog";

    /**
     * Shown by controlView only for another member who is seated while the viewer is also seated,
     * or who is a friend.
     */
    private View mTemporaryMsg;//临时消息
    private View btnAddBlackList;//加入黑名单
    private View btnReport;//举报
    private HeadDecorView mHeadView;
    private VipNameView userName;
    private TextView userLevel;
    private TextView userPopularity;
    private FlowLayout userRoles;
    private TextView tvUserId;
    private TextView mLocation;
    private Button btnMasterKTV;

    private LinearLayout rlPhotoContainer;
    private RecyclerView listPhotos;
    private View llUserInfoContainer;
    private View llUserReportContainer;
    private View llButtonContainer;
    private View llSeatControlContainer;
    private View llCarryUpSeat;//强制上位置
    private View llBanSeat;//禁止上麦
    private View llUnBanSeat;//解除禁麦
    private View llFreeStyle;//自由模式
    private View llUnFreeStyle;//解除自由模式
    private View llFreeContent;//自由模式点击事件
    private View llDownSeat;//下位置
    private View llPersonalInfo;//个人信息
    private View llSetDownSeat;//踢下麦
    private View llLockSeat;//封麦
    private View llUnLockSeat;//解封麦
    private View llSendGift;//送礼物
    private View llAddFriend;//加好友
    private View llKickOut;//踢出房间
    private View llCancel;//取消

    private View llOpenKtv;//开启KTV
    private View llCloseKtv;//关闭KTV

    private LinearLayout llChangeMaster;//转让房主

    private Context mContext;

    private String mUserId;
    private String mUserName;
    private UserInfoResult.Privacy mPrivacy;

    /**
     * These role and seat flags start false and are read only by build and controlView, so the
     * setters must run before build for the visibility rules to see them.
     */
    private boolean isAdmin;
    private boolean isMaster;//是否为房主
    private boolean isSelf;//是否自己
    private boolean isLocked;//是否封麦
    private boolean isSeated;//是否坐下
    private boolean isBanMic;//是否禁麦
    private boolean isFreeStyle;//是否为自由麦
    private boolean isKtv;//是否为点歌状态
    /**
     * Seat index. build treats position 0 like the viewer's own seat and hides the lock, kick and
     * seat-control rows for it.
     */
    private int position;//位置
    /**
     * Defaults to true; when cleared, build hides both free-style buttons and the leave-seat
     * button after every role branch has run.
     */
    private boolean needController = true;
    /**
     * 手机浮层
     */
    private ConstellationFrameAnimView mDialogAnimTop;
    private ConstellationFrameAnimView mDialogAnimBottom;
    /**
     * Set by initDialogParams from the screen width and passed to the constellation frame layout,
     * so the decoration frames can fit the narrow or fixed-width card.
     */
    private boolean isPhone = true;
    private View mDialogContainer;
    private Button btnMasterFree;

    /**
     * The chained constructor runs init first, so every view field exists before the profile
     * request is sent and its callback can fill them.
     */
    public VoiceSeatRedPacketDialog(@NonNull Context context, String userId) {
        this(context, R.style.Dialog_FullScreen);
        this.mUserId = userId;
        getUserInfo(mUserId);
    }

    /**
     * Builds the view tree only; no profile is requested on this path, so the card stays in its
     * empty initial state unless a user id is supplied through the other constructor.
     */
    public VoiceSeatRedPacketDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        this.mContext = context;
        init();
    }

    private void init() {
        // The key listener is attached to the inflated root before it becomes the content view;
        // handleBackKey is the back-key handler it can reach through dispatchBackKey.
        View voiceSeatView = CommonHelper.inflateView(LayoutInflater.from(mContext), R.layout.dialog_user_voice, null, true, true);
        voiceSeatView.setOnKeyListener(new DialogKeyListener2(
                this,
                13
        ));
        setContentView(voiceSeatView);
        // Lets the content draw under the status bar, which is made transparent, so the
        // full-screen card is not cut off at the top.
        if (getWindow() != null) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }

        mDialogContainer = findViewById(R.id.dialog_container);
        mDialogAnimTop = findViewById(R.id.dialog_anim_top);
        mDialogAnimBottom = findViewById(R.id.dialog_anim_bottom);

        // Lookups go through the inflated root here and through the dialog's findViewById below;
        // both resolve after setContentView has attached the same tree.
        llUserInfoContainer = voiceSeatView.findViewById(R.id.user_info_container);
        llUserReportContainer = voiceSeatView.findViewById(R.id.ll_user_report);
        llButtonContainer = voiceSeatView.findViewById(R.id.ll_button_container);
        llSeatControlContainer = voiceSeatView.findViewById(R.id.ll_seat_controller);

        btnAddBlackList = voiceSeatView.findViewById(R.id.tv_user_add_black_list);
        btnReport = voiceSeatView.findViewById(R.id.ll_report_user);
        llCarryUpSeat = voiceSeatView.findViewById(R.id.voice_rl_force_seat);
        llBanSeat = voiceSeatView.findViewById(R.id.voice_rl_ban_seat);
        llUnBanSeat = voiceSeatView.findViewById(R.id.voice_rl_un_ban_seat_mic);
        llFreeStyle = voiceSeatView.findViewById(R.id.voice_rl_free_style);
        llFreeContent = voiceSeatView.findViewById(R.id.voice_ll_free_content);
        llUnFreeStyle = voiceSeatView.findViewById(R.id.voice_rl_un_free_style);
        llDownSeat = voiceSeatView.findViewById(R.id.btn_down_seat);
        llPersonalInfo = voiceSeatView.findViewById(R.id.rl_user_detail_container);
        llSetDownSeat = voiceSeatView.findViewById(R.id.voice_rl_set_down_seat);
        llLockSeat = voiceSeatView.findViewById(R.id.voice_rl_close_seat);
        llUnLockSeat = voiceSeatView.findViewById(R.id.voice_rl_unlock_seat);
        llSendGift = voiceSeatView.findViewById(R.id.btn_send_gift);
        llAddFriend = voiceSeatView.findViewById(R.id.btn_add_friend);
        llKickOut = voiceSeatView.findViewById(R.id.voice_rl_kick_out);
        llCancel = voiceSeatView.findViewById(R.id.btn_cancel);
        btnMasterFree = voiceSeatView.findViewById(R.id.btn_master_open_free);
        btnMasterUpFree = voiceSeatView.findViewById(R.id.btn_master_close_free);
        llOpenKtv = voiceSeatView.findViewById(R.id.voice_rl_open_ktv);
        llCloseKtv = voiceSeatView.findViewById(R.id.voice_rl_close_ktv);

        mTemporaryMsg = voiceSeatView.findViewById(R.id.btn_temporary_msg);

        mHeadView = findViewById(R.id.user_head_view);
        userName = findViewById(R.id.voice_user_name);
        userLevel = findViewById(R.id.voice_user_level);
        userPopularity = findViewById(R.id.voice_user_popularity);
        userRoles = findViewById(R.id.id_user_detail_flowlayout);
        // Caps the medal and role row at 75dp so a long list of medals cannot push the rest of the
        // card off screen.
        userRoles.setMaxHeight(ScreenUtils.dip2px(75));
        userRoles.setVisibility(View.VISIBLE);
        tvUserId = findViewById(R.id.tv_user_id);
        // The id text stays hidden until initData has a uid to show.
        tvUserId.setVisibility(View.GONE);

        btnMasterKTV = findViewById(R.id.btn_master_ktv);

        rlPhotoContainer = findViewById(R.id.rl_photo_container);
        listPhotos = findViewById(R.id.rl_photos_list);
        // A four-column grid that refuses to scroll either way, so the photo list is laid out at
        // its full content size inside the card and does not take touch scrolling from the dialog.
        WrapContentGridLayoutManager gridLayoutManager = new WrapContentGridLayoutManager(mContext, 4) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }

            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        };
        listPhotos.setLayoutManager(gridLayoutManager);
        // The photo block, report row, button row and add-friend button start hidden; initData and
        // controlView reveal them once the profile arrives.
        rlPhotoContainer.setVisibility(View.GONE);

        llUserReportContainer.setVisibility(View.GONE);
        llButtonContainer.setVisibility(View.GONE);
        llAddFriend.setVisibility(View.GONE);

        // Hidden until build finds that the viewer is the room master, seated, and looking at
        // someone else.
        llChangeMaster = (LinearLayout) findViewById(R.id.voice_ll_change_master);
        llChangeMaster.setVisibility(View.GONE);

        mLocation = (TextView) findViewById(R.id.user_location);

        mBg = (ImageView) findViewById(R.id.bg);

        mDialogTopContainer = findViewById(R.id.dialog_bg_top_container);
        // family info
        mFamilyContainer = findViewById(R.id.id_family_container);
        mFamilyBadge = (ImageView) findViewById(R.id.id_family_badge);
        mFamilyName = (TextView) findViewById(R.id.id_family_name);
        mFamilyTitle = (TextView) findViewById(R.id.id_family_title);

        // Sizing must follow the lookups above because it reads mDialogContainer, and the
        // listeners need btnReport, btnAddBlackList and mBg to be set.
        initDialogParams();
        initListener();
    }

    /**
     * Uses a fixed 360dp card when that leaves more than a quarter of the screen free, otherwise
     * 85% of the width. Example: a 1080px screen at density 3 gives 1080px for 360dp, leaving 0,
     * which is not above 270, so the width becomes 918 and isPhone is true. A 2000px screen at
     * density 2 gives 720, leaving 1280, which is above 500, so the card is 720px and isPhone is
     * false.
     */
    private void initDialogParams() {
        int paramWidth = ScreenUtils.dip2px(360);
        ViewGroup.LayoutParams params = mDialogContainer.getLayoutParams();
        // The free space is compared with a quarter of the screen width, cast to int before the
        // comparison.
        if (ScreenUtils.screenWidth - paramWidth > (int) (ScreenUtils.screenWidth * 0.25f)) {
            params.width = paramWidth;
            isPhone = false;
        } else {
            params.width = (int) (ScreenUtils.screenWidth * 0.85f);
            isPhone = true;
        }
    }

    private void initListener() {
        // The three buttons share one listener type and differ only by kind number, which the
        // listener resolves back to this dialog.
        btnReport.setOnClickListener(new VoiceRedPacketUserActionClickListener(this, 2));
        btnAddBlackList.setOnClickListener(new VoiceRedPacketUserActionClickListener(this, 3));
        mBg.setOnClickListener(new VoiceRedPacketUserActionClickListener(this, 4));
    }

    // header
    private ImageView mBg;
    private View mDialogTopContainer;

    // family info
    private View mFamilyContainer;
    private ImageView mFamilyBadge;
    private TextView mFamilyName;

    private TextView mFamilyTitle;

    /**
     * An empty or null id sends no request, so the card keeps its hidden initial state. Exceptions
     * thrown while issuing the request are only printed.
     */
    private void getUserInfo(String userId) {
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        try {
            // The result object carries kind 0 and a reference back to this dialog, so the answer
            // returns through the static dispatch methods to handleUserInfo or
            // handleUserInfoError.
            ApiManager.getUserInfoWithStatus(new VoiceSeatRedPacketApiResult(this, 0), "dialog", userId, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void handleUserInfo(UserInfoResult result) {
        initData(result);
    }

    private void handleUserInfoError(UserInfoResult result, Exception e) {
        // Error handling is deferred through runSafely with the failed result attached, not run
        // inline in the callback.
        runSafely(new TaggedActionRunnable(23, this, result));
    }

    /**
     * A null result leaves the card as init left it. Every branch below reads fields of result
     * directly, so result must be the profile for mUserId.
     */
    private void initData(UserInfoResult result) {
        if (result != null) {
            PLog.d("VoiceSeatDialog", "UserInfoResult = " + result.toString());
            mUserName = result.name;
            // Loads the avatar into the head view's inner image, falling back to the default head
            // drawable.
            PicassoUtils.loadThumbnail(mContext, result.image, mHeadView.getRealHeadImage(), R.mipmap.default_head);
            AppLifecycleDataStore.bindDisplayName(userName, result.id, result.name);
            userName.handleVipInfo(result.vipInfo, Color.BLACK);
            userName.setNameEffect(result.name_effect);
            mHeadView.setUserSex(result.sex);
            mHeadView.setHeadDecorate(result.avatar_box);
            // Revealed only now, since before the profile arrives there is no uid to show.
            tvUserId.setVisibility(View.VISIBLE);
            tvUserId.setText("ID:" + result.uid);
            userLevel.setText(MessageUtils.getString(R.string.dialog_user_detail_user_level, Long.toString(result.game.level)));
            userPopularity.setText(MessageUtils.getString(R.string.user_popular_text, Long.toString(result.popular)));
            // A privacy setting that disables location hides the line even when location data is
            // present; otherwise the line shows only when location_v2 has non-empty text.
            if (result.privacy != null && result.privacy.disableLocation()) {
                mLocation.setVisibility(View.GONE);
            } else {
                if (result.location_v2 != null && !TextUtils.isEmpty(result.location_v2.s)) {
                    mLocation.setVisibility(View.VISIBLE);
                    mLocation.setText(result.location_v2.s);
                } else {
                    mLocation.setVisibility(View.GONE);
                }
            }
            //set couple status
            CoupleServiceHelper.showCoupleCard(result, findViewById(R.id.id_couple_container));
            // Medals draw into the row capped at 75dp. The dispatcher with kind 17 is the route a
            // medal tap takes back into this dialog.
            MedalPatch.bindMedalsWithDefaults(
                    result.role,
                    result.vipInfo,
                    userRoles,
                    findViewById(R.id.tv_vip),
                    "#2d1c4c",
                    new ActionDispatcher(this, 17)
            );
            ArrayList<UserInfoResult.PhotoItem> photos = result.photos;
            // With photos, the grid is shown with a fresh adapter. Without photos, the block is
            // still shown when the user has a partner, but only its top divider is visible, and
            // the grid and bottom divider are hidden.
            if (photos != null && photos.size() > 0) {
                rlPhotoContainer.setVisibility(View.VISIBLE);
                listPhotos.setAdapter(new ProfilePhotoAdapter(mContext, result.photos));
            } else {
                //处理有没有照片显示的UI
                View topLine = findViewById(R.id.rl_photo_container_top_line);
                View bottomLine = findViewById(R.id.rl_photo_container_bottom_line);
                UserInfoResult.UserInfoResultCouple couple = result.couple;
                if (couple != null && couple.has_couple) {
                    topLine.setVisibility(View.VISIBLE);
                    listPhotos.setVisibility(View.GONE);
                    bottomLine.setVisibility(View.GONE);
                    rlPhotoContainer.setVisibility(View.VISIBLE);
                } else {
                    rlPhotoContainer.setVisibility(View.GONE);
                }
            }

            // Kept for guardTemporaryMsg, which reads it at tap time.
            mPrivacy = result.privacy;

            // controlView runs after mPrivacy is stored and before the family and card-effect
            // steps; it does not depend on either of them.
            controlView(result);
            // Only when the profile is the signed-in user's own, flag 32 in RoomTempManager is set
            // or cleared to match that user's temporary-message privacy setting.
            if (GlobalUserState.getGlobalState().getUserId().equals(result.id)) {
                if (mPrivacy != null && mPrivacy.disableTempMsg()) {
                    RoomTempManager.addFlags(32);
                } else {
                    RoomTempManager.clearFlags(32);
                }
            }
            /** init family group info */
            handleFamilyDetail(result);
            // Card decoration is loaded only when decor_type is non-empty; loadCardEffect verifies
            // the resource before anything is applied.
            if (result.card_effect != null && !TextUtils.isEmpty(result.card_effect.decor_type)) {
                loadCardEffect(result, result.card_effect.decor_type);
            }
        }
    }

    /**
     * The family row is shown and bound only when group is present, so openFamilyDetail, reached
     * through this click listener, can read result.group without a null check.
     */
    private void handleFamilyDetail(UserInfoResult result) {
        if (result.group != null) {
            setHasFamily(true);
            FamilyTools.showLevelBadge(getContext(), result.group, mFamilyBadge);
            // Prefers pf_dis for the displayed short name and falls back to short_name when pf_dis
            // is empty; both go through the same format string.
            if (!TextUtils.isEmpty(result.group.pf_dis)) {
                mFamilyName.setText(MessageUtils.getString(R.string.string_family_detail_dialog_shortname, result.group.pf_dis));
            } else {
                mFamilyName.setText(MessageUtils.getString(R.string.string_family_detail_dialog_shortname, result.group.short_name));
            }
            mFamilyContainer.setOnClickListener(new ActionClickListener2(
                    21,
                    this,
                    result
            ));
            // Owners get a fixed red title colour; other members get the colour FamilyTools maps
            // from their title.
            if (result.group.is_owner) {
                mFamilyTitle.setTextColor(Color.parseColor("#BE2E2E"));
            } else {
                mFamilyTitle.setTextColor(FamilyTools.getTitleColor(result.group.title));
            }
            // A server-supplied title_name wins over the name derived from the numeric title.
            if (!TextUtils.isEmpty(result.group.title_name)) {
                mFamilyTitle.setText(result.group.title_name);
            } else {
                mFamilyTitle.setText(FamilyTools.getTitleName(result.group.title));
            }
            // The stored family memo is refreshed only when the profile belongs to the current
            // user.
            if (CommonHelper.isCurrentUser(result.id)) {
                FamilyMemo.UpdateMemo(result.group);
            }
        } else {
            setHasFamily(false);
        }
    }

    // group == null, GONE
    // group != null, VISIBALE
    private void setHasFamily(boolean hasFamily) {
        if (hasFamily) {
            mFamilyContainer.setVisibility(View.VISIBLE);
            mFamilyBadge.setVisibility(View.VISIBLE);
            mFamilyName.setVisibility(View.VISIBLE);
            mFamilyTitle.setVisibility(View.VISIBLE);
        } else {
            mFamilyContainer.setVisibility(View.GONE);
            mFamilyBadge.setVisibility(View.GONE);
            mFamilyName.setVisibility(View.GONE);
            mFamilyTitle.setVisibility(View.GONE);
        }
    }

    /**
     * Opens the confirm flow for the temporary block; its result comes back with kind 1 and
     * reaches addBlackToListResult through dispatchAddBlackToListResult.
     */
    private void addBlackToList() {
        ApiManager.showTemporaryBlackDialog(mContext, mUserId, false, new VoiceSeatRedPacketApiResult(this, 1));
    }

    /**
     * A null exception means the block succeeded: the id goes into the local blacklist, the add is
     * broadcast through the bridge, and the name view is reset through setNickname. The message
     * toast is shown whether it succeeded or failed.
     */
    public void addBlackToListResult(Exception e, String message) {
        if (e == null) {
            AppLifecycleDataStore.blackListManager.addToBlackList(mUserId);
            UnifiedBridgeHelper.SendBlackListAddAction(mUserId);
            AppLifecycleDataStore.setNickname(
                    userName,
                    null,
                    mUserId,
                    "",
                    mUserName,
                    false
            );
        }
        ToastToolKit.showSafe(message);
    }

    private void addBlackToListRetry(String message, Exception e) {
        // Posts kind 12 with the error and message through runSafely; nothing here resends the
        // request.
        runSafely(new CallbackRunnable(this, 12, e, message));
    }

    /**
     * isSelf must already be set by the caller when the profile arrives, since every rule here
     * depends on it.
     */
    private void controlView(UserInfoResult result) {
        llButtonContainer.setVisibility(View.VISIBLE);
        if (!isSelf) {
            llAddFriend.setVisibility(View.VISIBLE);
        } else {
            llAddFriend.setVisibility(View.GONE);
        }
        // Reporting needs another, non-tourist target. A tourist viewer keeps the row but has the
        // block button made INVISIBLE, which keeps its space in the row.
        if (!isSelf && !Utils.checkUserIdIsTourist(mUserId)) {
            llUserReportContainer.setVisibility(View.VISIBLE);
        } else {
            llUserReportContainer.setVisibility(View.GONE);
        }
        if (Utils.checkUserIdIsTourist(GlobalUserState.getGlobalState().getUserId())) {
            btnAddBlackList.setVisibility(View.INVISIBLE);
        }
        // A friend never sees add-friend, even though the line above may have shown it.
        if (result.is_friend) {
            llAddFriend.setVisibility(View.GONE);
        }
        // Messaging is offered when both viewer and target are on seats, or when they are friends,
        // and never to oneself.
        if (PositionHelper.isUpSeat() && PositionHelper.isUpSeat(result.id) && !isSelf) {
            mTemporaryMsg.setVisibility(View.VISIBLE);
        } else if (result.is_friend && !isSelf) {
            mTemporaryMsg.setVisibility(View.VISIBLE);
        } else {
            mTemporaryMsg.setVisibility(View.GONE);
        }

        // Already-blocked users get no block button; GONE here overrides the tourist INVISIBLE
        // above.
        if (result.isBlock) {
            btnAddBlackList.setVisibility(View.GONE);
        }
    }

    public void setMaster(boolean master) {
        isMaster = master;
    }

    public void setAdmin(boolean admin) {
        isAdmin = admin;
    }

    public void setOnBanSeatListener(View.OnClickListener listener) {
        llBanSeat.setOnClickListener(listener);
    }

    public void setOnChangeMaster(View.OnClickListener listener) {
        llChangeMaster.setOnClickListener(listener);
    }

    public void setLocked(boolean locked) {
        isLocked = locked;
    }

    public void setOnAddFriendListener(View.OnClickListener listener) {
        llAddFriend.setOnClickListener(listener);
    }

    public void setOnCancelClickListener(View.OnClickListener listener) {
        llCancel.setOnClickListener(listener);
    }

    public void setOnCarryUpSeatListener(View.OnClickListener listener) {
        llCarryUpSeat.setOnClickListener(listener);
    }

    /**
     * The raw listener is kept for confirmDownSeat, which calls it after a singer confirms
     * leaving. The button itself gets a wrapper of kind 1.
     */
    public void setOnDownSeatListener(View.OnClickListener listener) {
        this.onDownSeatListener = listener;
        llDownSeat.setOnClickListener(new VoiceRedPacketClickListener(this, listener, 1));
    }

    public void setOnKickOutListener(View.OnClickListener listener) {
        llKickOut.setOnClickListener(listener);
    }

    public void setOnLockSeatListener(View.OnClickListener listener) {
        llLockSeat.setOnClickListener(listener);
    }

    public void setOnPersonalInfoListener(View.OnClickListener listener) {
        llPersonalInfo.setOnClickListener(listener);
    }

    public void setOnSendGiftListener(View.OnClickListener listener) {
        llSendGift.setOnClickListener(listener);
    }

    public void setOnSetDownSeatListener(View.OnClickListener listener) {
        llSetDownSeat.setOnClickListener(listener);
    }

    /**
     * Besides the row, the listener is stored so toCloseKtvBtn can rebind the master KTV button;
     * call this before build, which reads the stored value.
     */
    public void setOnCloseKtvListener(View.OnClickListener onCloseKtvListener) {
        this.onCloseKtvListener = onCloseKtvListener;
        llCloseKtv.setOnClickListener(onCloseKtvListener);
    }

    public void setOnOpenKtvListener(View.OnClickListener onOpenKtvListener) {
        this.onOpenKtvListener = onOpenKtvListener;
        llOpenKtv.setOnClickListener(onOpenKtvListener);
    }

    /**
     * Wrapped with kind 0 so the tap can be checked against the target's privacy before the
     * caller's listener runs.
     */
    public void setOnTemporaryMsgListener(View.OnClickListener listener) {
        mTemporaryMsg.setOnClickListener(new VoiceRedPacketClickListener(this, listener, 0));
    }

    /**
     * The same listener serves both the row content and the master's open-free button.
     */
    public void setOnFreeStyleListener(View.OnClickListener listener) {
        llFreeContent.setOnClickListener(listener);
        btnMasterFree.setOnClickListener(listener);
    }

    public void setOnUnFreeStyleListener(View.OnClickListener listener) {
        llUnFreeStyle.setOnClickListener(listener);
        btnMasterUpFree.setOnClickListener(listener);
    }

    public void setOnUnBanSeatListener(View.OnClickListener listener) {
        llUnBanSeat.setOnClickListener(listener);
    }

    public void setOnUnLockSeatListener(View.OnClickListener listener) {
        llUnLockSeat.setOnClickListener(listener);
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setSeated(boolean seated) {
        isSeated = seated;
    }

    public void setBanMic(boolean banMic) {
        isBanMic = banMic;
    }

    public void setFreeStyle(boolean freeStyle) {
        isFreeStyle = freeStyle;
    }

    public void setKtv(boolean ktv) {
        isKtv = ktv;
    }

    public void setSelf(boolean self) {
        isSelf = self;
    }

    public void setNeedController(boolean needController) {
        this.needController = needController;
    }

    /**
     * Rebinds btnMasterKTV to whichever listener was stored last, so the label and action always
     * change together.
     */
    private void toOpenKtvBtn() {
        btnMasterKTV.setText(R.string.str_music_open_ktv);
        btnMasterKTV.setOnClickListener(onOpenKtvListener);
    }

    private void toCloseKtvBtn() {
        btnMasterKTV.setText(R.string.str_music_close_ktv);
        btnMasterKTV.setOnClickListener(onCloseKtvListener);
    }

    /**
     * These fields are read at click or build time, so the setters must be called before build.
     */
    private View.OnClickListener onOpenKtvListener;
    private View.OnClickListener onCloseKtvListener;
    private View.OnClickListener onDownSeatListener;
    private View btnMasterUpFree;

    /**
     * Starts by hiding every control whose visibility depends on the flags, then reveals controls
     * per role. The later global rules, for needController, spy room, KTV, change master and
     * lobby, run in order and override earlier ones. Example: a master, unlocked, looking at
     * another user seated at position 3 gets lock, kick, gift, add-friend, set-down and seat
     * control, one of ban or unban and one of free or unfree, then change-master is shown because
     * isMaster, isSeated and !isSelf all hold.
     */
    public VoiceSeatRedPacketDialog build() {
        llPersonalInfo.setVisibility(View.GONE);
        llAddFriend.setVisibility(View.GONE);
        llSetDownSeat.setVisibility(View.GONE);
        llBanSeat.setVisibility(View.GONE);
        llUnBanSeat.setVisibility(View.GONE);
        llFreeStyle.setVisibility(View.GONE);
        llUnFreeStyle.setVisibility(View.GONE);
        btnMasterFree.setVisibility(View.GONE);
        btnMasterUpFree.setVisibility(View.GONE);
        llOpenKtv.setVisibility(View.GONE);
        llCloseKtv.setVisibility(View.GONE);
        // A master or admin never sees the plain leave button here; only the self-admin case below
        // re-enables it.
        if (isMaster || isAdmin) {
            llDownSeat.setVisibility(View.GONE);
            // A locked seat offers only unlock. Carry-up and personal info keep whatever
            // visibility they had before this call.
            if (isLocked) {
                llUnLockSeat.setVisibility(View.VISIBLE);
                llLockSeat.setVisibility(View.GONE);
                llKickOut.setVisibility(View.GONE);
            } else {
                llUnLockSeat.setVisibility(View.GONE);
                llLockSeat.setVisibility(View.VISIBLE);
                if (isSeated) {
                    llPersonalInfo.setVisibility(View.VISIBLE);
                    llCarryUpSeat.setVisibility(View.GONE);
                    // The full moderation set is for another user on a seat other than position 0.
                    // The viewer's own seat and seat 0 fall to the reduced branch below.
                    if (!isSelf && position != 0) {
                        llLockSeat.setVisibility(View.VISIBLE);
                        llKickOut.setVisibility(View.VISIBLE);
                        llSendGift.setVisibility(View.VISIBLE);
                        llAddFriend.setVisibility(View.VISIBLE);
                        llSetDownSeat.setVisibility(View.VISIBLE);
                        llSeatControlContainer.setVisibility(View.VISIBLE);

                        if (isBanMic) {
                            llBanSeat.setVisibility(View.GONE);
                            llUnBanSeat.setVisibility(View.VISIBLE);
                        } else {
                            llBanSeat.setVisibility(View.VISIBLE);
                            llUnBanSeat.setVisibility(View.GONE);
                        }

                        if (isFreeStyle) {
                            llFreeStyle.setVisibility(View.GONE);
                            llUnFreeStyle.setVisibility(View.VISIBLE);
                        } else {
                            llFreeStyle.setVisibility(View.VISIBLE);
                            llUnFreeStyle.setVisibility(View.GONE);
                        }

                        // KTV rows appear only in a KTV room without auto-sing, and exactly one of
                        // them matches isKtv.
                        if (VoiceRoomConfig.isIsKTV()) {
                            if (MusicCompanyConfig.autoSing()) {
                                llOpenKtv.setVisibility(View.GONE);
                                llCloseKtv.setVisibility(View.GONE);
                            } else {
                                if (isKtv) {
                                    llCloseKtv.setVisibility(View.VISIBLE);
                                    llOpenKtv.setVisibility(View.GONE);
                                } else {
                                    llCloseKtv.setVisibility(View.GONE);
                                    llOpenKtv.setVisibility(View.VISIBLE);
                                }
                            }
                        } else {
                            llOpenKtv.setVisibility(View.GONE);
                            llCloseKtv.setVisibility(View.GONE);
                        }

                    } else {
                        llLockSeat.setVisibility(View.GONE);
                        llKickOut.setVisibility(View.GONE);
                        llSeatControlContainer.setVisibility(View.GONE);
                        // An admin on their own seat may still leave it; the master never gets
                        // this button.
                        if (isSelf && isAdmin) {
                            //麦上管理也可以下麦
                            llDownSeat.setVisibility(View.VISIBLE);
                        }
                        // An admin who is not master, looking at the master's position, cannot
                        // toggle free style; everyone else in this branch gets the button matching
                        // isFreeStyle.
                        if (!isMaster && isAdmin && PositionHelper.isMaster(position)) {
                            btnMasterFree.setVisibility(View.GONE);
                            btnMasterUpFree.setVisibility(View.GONE);
                        } else {
                            if (isFreeStyle) {
                                btnMasterFree.setVisibility(View.GONE);
                                btnMasterUpFree.setVisibility(View.VISIBLE);
                            } else {
                                btnMasterFree.setVisibility(View.VISIBLE);
                                btnMasterUpFree.setVisibility(View.GONE);
                            }
                        }
                    }
                } else {
                    // An empty seat offers only carry-up among the seat actions.
                    llPersonalInfo.setVisibility(View.GONE);
                    llKickOut.setVisibility(View.GONE);
                    llCarryUpSeat.setVisibility(View.VISIBLE);
                    llOpenKtv.setVisibility(View.GONE);
                    llCloseKtv.setVisibility(View.GONE);
                }
            }
        } else {
            // Regular users see none of the moderation controls. On a seat that is locked or
            // empty, even the leave button is hidden.
            llKickOut.setVisibility(View.GONE);
            llCarryUpSeat.setVisibility(View.GONE);
            llLockSeat.setVisibility(View.GONE);
            llBanSeat.setVisibility(View.GONE);
            llUnLockSeat.setVisibility(View.GONE);
            llSeatControlContainer.setVisibility(View.GONE);
            llOpenKtv.setVisibility(View.GONE);
            llCloseKtv.setVisibility(View.GONE);
            if (isLocked) {
                llDownSeat.setVisibility(View.GONE);
            } else {
                if (isSeated) {
                    llPersonalInfo.setVisibility(View.VISIBLE);
                    // Only your own seat can be left; on another user's seat the regular viewer
                    // gets gift and add-friend instead.
                    if (isSelf) {
                        llDownSeat.setVisibility(View.VISIBLE);
                    } else {
                        llDownSeat.setVisibility(View.GONE);
                        llSendGift.setVisibility(View.VISIBLE);
                        llAddFriend.setVisibility(View.VISIBLE);
                    }
                } else {
                    llDownSeat.setVisibility(View.GONE);
                }
            }
        }
        // The profile block is shown only when someone is seated.
        if (!isSeated) {
            llUserInfoContainer.setVisibility(View.GONE);
        } else {
            llUserInfoContainer.setVisibility(View.VISIBLE);
        }
        // Applied after the role branches so it wins over them.
        if (!needController) {
            btnMasterFree.setVisibility(View.GONE);
            btnMasterUpFree.setVisibility(View.GONE);
            llDownSeat.setVisibility(View.GONE);
        }

        // During a running spy-room game, seat controls and leaving are hidden whatever the role.
        if (VoiceRoomConfig.isSpyRoom() && VoiceRoomConfig.isIsPlaying()) {
            llSeatControlContainer.setVisibility(View.GONE);
            llDownSeat.setVisibility(View.GONE);
        }

        // Hidden first, shown only for a master on their own seat, then hidden again under
        // auto-sing. The label and listener are still set whenever auto-sing is off, even if the
        // button stays hidden.
        btnMasterKTV.setVisibility(View.GONE);
        if (VoiceRoomConfig.isIsKTV()) {
            if (isMaster && isSeated && isSelf) {
                btnMasterKTV.setVisibility(View.VISIBLE);
            }
            if (MusicCompanyConfig.autoSing()) {
                btnMasterKTV.setVisibility(View.GONE);
            } else {
                if (isKtv) {
                    toCloseKtvBtn();
                } else {
                    toOpenKtvBtn();
                }
            }
        } else {
            btnMasterKTV.setVisibility(View.GONE);
        }

        // Transfer of ownership is offered only by a seated master, and only for someone else.
        if (isMaster && isSeated) {
            if (isSelf) {
                llChangeMaster.setVisibility(View.GONE);
            } else {
                llChangeMaster.setVisibility(View.VISIBLE);
            }
        } else {
            llChangeMaster.setVisibility(View.GONE);
        }
        //下麦隐藏
        final boolean isLobby = VoiceRoomConfig.isLobby();
        // Final rule, so in a lobby the leave button is hidden whatever the earlier rules decided.
        if (isLobby) {
            llDownSeat.setVisibility(View.GONE);
        }
        return this;
    }

    /**
     * Public teardown; it only forwards to release.
     */
    public void destroy() {
        release();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * The window fills the screen. The visible width comes from mDialogContainer as sized in
     * initDialogParams.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (getWindow() != null) {
            // ColorDrawable(0) is fully transparent, so only the card itself is painted over the
            // room.
            getWindow().setBackgroundDrawable(new ColorDrawable(0));
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    /**
     * Frees the medal row; the null check covers a call made before init has assigned it.
     */
    @Override
    public void release() {
        if (userRoles != null) {
            userRoles.destroy();
        }
    }

    @Override
    public void show() {
        super.show();
        // Logs the master, locked, seated and self flags that build used.
        PLog.d("Status--", "" + isMaster + "," +
                isLocked + "," +
                isSeated + "," +
                isSelf);
    }

    // Entry points used by the listener and runnable helper classes.
    public static void dispatchGuardDownSeat(VoiceSeatRedPacketDialog dialog, View.OnClickListener listener, View view) {
        dialog.guardDownSeat(listener, view);
    }

    /**
     * Each dispatcher only forwards to the private method on the given dialog, so helper classes
     * can reach private handlers without widening their access.
     */
    public static void dispatchOpenFamilyDetail(VoiceSeatRedPacketDialog dialog, UserInfoResult result, View view) {
        dialog.openFamilyDetail(result, view);
    }

    public static void dispatchUserInfo(VoiceSeatRedPacketDialog dialog, UserInfoResult result) {
        dialog.handleUserInfo(result);
    }

    public static void dispatchAnimateConstellation(VoiceSeatRedPacketDialog dialog) {
        dialog.animateConstellation();
    }

    public static void dispatchAddBlackToListResult(Exception e, String message, VoiceSeatRedPacketDialog dialog) {
        dialog.addBlackToListResult(e, message);
    }

    public static void dispatchAddBlackFromButton(VoiceSeatRedPacketDialog dialog, View view) {
        dialog.addBlackFromButton(view);
    }

    public static void dispatchDismissDialog(VoiceSeatRedPacketDialog dialog, View view) {
        dialog.dismissDialog(view);
    }

    public static void dispatchGuardTemporaryMsg(VoiceSeatRedPacketDialog dialog, View.OnClickListener listener, View view) {
        dialog.guardTemporaryMsg(listener, view);
    }

    public static void dispatchRetryCardEffect(VoiceSeatRedPacketDialog dialog, UserInfoResult result, String decorType) {
        dialog.retryCardEffect(result, decorType);
    }

    public static boolean dispatchBackKey(VoiceSeatRedPacketDialog dialog, View view, int keyCode, KeyEvent event) {
        return dialog.handleBackKey(view, keyCode, event);
    }

    public static void dispatchUserInfoError(VoiceSeatRedPacketDialog dialog, UserInfoResult result, Exception e) {
        dialog.handleUserInfoError(result, e);
    }

    public static void dispatchShowMedalListDialog(VoiceSeatRedPacketDialog dialog, UserInfoResult.MedalEffect medalEffect) {
        dialog.showMedalListDialog(medalEffect);
    }

    /** The family row tap (bound as ActionClickListener2 kind 21). */
    public static void handleFamilyDetailClick(VoiceSeatRedPacketDialog dialog, UserInfoResult result, View view) {
        dialog.openFamilyDetail(result, view);
    }

    /** The down-seat confirmation (bound as ActionClickListener2 kind 22). */
    public static void onDownSeatConfirmed(VoiceSeatRedPacketDialog dialog, VoiceLeaveDialog leaveDialog, View view) {
        dialog.confirmDownSeat(leaveDialog, view);
    }

    /**
     * Same target as onDownSeatConfirmed above.
     */
    public static void dispatchConfirmDownSeat(VoiceSeatRedPacketDialog dialog, VoiceLeaveDialog leaveDialog, View view) {
        dialog.confirmDownSeat(leaveDialog, view);
    }

    public static void dispatchShowReportDialog(VoiceSeatRedPacketDialog dialog, View view) {
        dialog.showReportDialog(view);
    }

    public static void dispatchApplyCardEffect(VoiceSeatRedPacketDialog dialog, UserInfoResult result, String decorType, Boolean needApply) {
        dialog.applyCardEffect(result, decorType, needApply);
    }

    public static void dispatchAddBlackToListRetry(Exception e, String message, VoiceSeatRedPacketDialog dialog) {
        dialog.addBlackToListRetry(message, e);
    }

    /**
     * Back dismisses the dialog and consumes the event; any other key returns false so default
     * handling continues.
     */
    public boolean handleBackKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dismiss();
            return true;
        }
        return false;
    }

    /**
     * Opens the family page by id and closes this card. It is bound only when result.group is
     * non-null.
     */
    private void openFamilyDetail(UserInfoResult result, View v) {
        FamilyServiceHelper.Companion.openFamilyWithId(getContext(), result.group.group_id);
        dismiss();
    }

    private void showMedalListDialog(UserInfoResult.MedalEffect medalEffect) {
        // The medal list is a fragment dialog, so it needs a FragmentActivity found from the
        // context; without one nothing is shown.
        FragmentActivity fragmentActivity = AppDecorateKt.findFragmentActivity(getContext());
        if (fragmentActivity != null) {
            MedalListInfoDialog medalListInfoDialog = new MedalListInfoDialog();
            medalListInfoDialog.buildMedalList(medalEffect);
            medalListInfoDialog.showSafe(fragmentActivity.getSupportFragmentManager(), "medal_list");
        }
    }

    /**
     * Builds the report dialog from mUserId and mUserName; mUserName stays null until initData has
     * run.
     */
    private void showReportDialog(View v) {
        new ReportDialog(getContext(), mUserId, mUserName).show();
    }

    private void addBlackFromButton(View v) {
        addBlackToList();
    }


    private void dismissDialog(View v) {
        dismiss();
    }

    /**
     * Places the top and bottom decoration frames around the card with a 39dp offset, using the
     * layout mode chosen in initDialogParams.
     */
    private void animateConstellation() {
        ConstellationTools.layoutBothFrames(
                isPhone,
                mDialogContainer,
                mDialogAnimTop,
                mDialogAnimBottom,
                ScreenUtils.dip2px(39)
        );
    }

    private void retryCardEffect(UserInfoResult result, String decorType) {
        loadCardEffect(result, decorType);
    }

    /**
     * When the resource check passes, the card switches to white text and icons and decorated top,
     * bottom and background art, with a 180dp header. Otherwise kind 13 is rescheduled with the
     * same result and decor type after 2000 ms.
     */
    private void applyCardEffect(UserInfoResult result, String decorType, Boolean needApply) {
        if (needApply) {
            userName.handleVipInfo(result.vipInfo, Color.WHITE);
            userName.setNameEffect(result.name_effect);
            tvUserId.setTextColor(Color.WHITE);
            userLevel.setTextColor(Color.WHITE);
            userPopularity.setTextColor(Color.WHITE);
            mLocation.setTextColor(Color.WHITE);
            ((ImageView) findViewById(R.id.arrow)).setImageResource(R.mipmap.right_room_arrow);
            ConstellationTools.setLeftDrawable(getContext().getResources().getDrawable(R.mipmap.icon_user_popular), userPopularity);
            ConstellationTools.setLeftDrawable(getContext().getResources().getDrawable(R.mipmap.icon_user_location_white), mLocation);
            findViewById(R.id.bottom_dialog).setBackgroundResource(R.drawable.bg_voice_bottom_dialog);
            ConstellationTools.decorTopAnim(mDialogAnimTop, decorType);
            ConstellationTools.decorBottomAnim(mDialogAnimBottom, decorType);
            ConstellationTools.decorDialogBg(mBg, decorType);
            // The header height is set before decorTitleBg so the title background is drawn for
            // 180dp; the width passed is the container's measured width at this moment.
            mDialogTopContainer.getLayoutParams().height = ScreenUtils.dip2px(180);
            ConstellationTools.decorTitleBg((ImageView) findViewById(R.id.dialog_bg_top),
                    mDialogTopContainer.getMeasuredWidth(),
                    ScreenUtils.dip2px(180),
                    decorType
            );
            // Posting defers the runnable to a later turn of the UI queue, after the size changes
            // above have been requested.
            mDialogContainer.post(new VoiceRedPacketRunnable(this, 1));

        } else {
            runSafely(new CallbackRunnable(this, 13, result, decorType), 2000);
        }
    }

    /**
     * In a KTV room a singer's stop-sing message goes out before the caller's leave-seat listener
     * runs. The confirmation dialog is closed last.
     */
    private void confirmDownSeat(VoiceLeaveDialog leaveDialog, View v) {
        if (VoiceRoomConfig.isIsKTV() && PositionHelper.isSinger()) {
            MusicSocketHelper.INSTANCE.sendStopSing();
        }
        // onDownSeatListener is set only by setOnDownSeatListener, so this path expects that
        // setter to have been called.
        onDownSeatListener.onClick(v);
        leaveDialog.dismiss();
    }

    /**
     * When MusicCompanyConfig.ignoreSeat is set, the caller's listener runs at once. Otherwise a
     * singer in a KTV room must confirm through a warning dialog, and everyone else leaves
     * immediately.
     */
    private void guardDownSeat(View.OnClickListener listener, View v) {
        if (MusicCompanyConfig.ignoreSeat) {
            listener.onClick(v);
        } else {
            if (VoiceRoomConfig.isIsKTV() && PositionHelper.isSinger()) {
                VoiceLeaveDialog leaveDialog = new VoiceLeaveDialog(mContext, MessageUtils.getString(R.string.dialog_hint),
                        MessageUtils.getString(R.string.str_music_singer_warn_down_seat));
                // Confirming uses kind 22, which ends in confirmDownSeat; negative(true) is called
                // on the dialog before it is shown.
                leaveDialog.setConfirmClickListener(new ActionClickListener2(
                        22,
                        this,
                        leaveDialog
                ));
                leaveDialog.negative(true);
                leaveDialog.show();
            } else {
                listener.onClick(v);
            }
        }
    }

    /**
     * If the target disabled temporary messages, a toast is shown and the listener is skipped. If
     * mPrivacy is still null, the exception is caught, disable stays false, and the listener runs.
     */
    private void guardTemporaryMsg(View.OnClickListener listener, View v) {
        boolean disable = false;
        try {
            disable = mPrivacy.disableTempMsg();
            if (disable) {
                ToastToolKit.showRes(R.string.string_disable_temp_msg_send);
                return;
            }
        } catch (Exception e) {
        }
        // A null listener is tolerated, so a tap with none set does nothing.
        if (listener != null) {
            listener.onClick(v);
        }
    }

    /**
     * Verification reports back through the action with kind 13, carrying the result and decor
     * type that applyCardEffect or retryCardEffect need.
     */
    private void loadCardEffect(UserInfoResult result, String decorType) {
        ConstellationTools.verifyResource(decorType, new DispatchAction2(
                this,
                result,
                decorType,
                13
        ));
    }

}
