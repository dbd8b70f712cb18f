/*
 * Shows a full-screen card for one voice-room seat and the user sitting in it, with a seat-control
 * menu chosen from role and seat flags. Callers pass flags through the setters and click handlers
 * through the setOn... methods, then call build() to work out which rows are visible before
 * showing the dialog. Constructors that take a user id request the profile in the background. The
 * answer is posted through runSafely into initData(UserInfoResult), which fills the header,
 * medals, photos, family, birthday and the report and blacklist buttons. When the profile carries
 * a card effect, its resources are checked through ConstellationTools: a failure retries after
 * 2000 ms, and a success recolours the text and re-lays out the animation frames 200 ms later.
 */
package cybemex.project.voice.dialog;

import com.mirezo.action.ApiResult;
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

import cybemex.project.AppDecorateKt;
import cybemex.project.common.dialog.ReportDialog;
import cybemex.project.common.dialog.SafeDialog;
import cybemex.project.common.effect.medal.MedalListInfoDialog;
import cybemex.project.common.effect.medal.MedalPatch;
import cybemex.project.common.family.FamilyMemo;
import cybemex.project.common.family.FamilyTools;
import cybemex.project.common.manager.ApiManager;
import cybemex.project.common.model.EnterRoomResult;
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
import cybemex.project.voice.manager.datamanager.VoiceRoomDataSourceManager;
import cybemex.project.voice.msg.RoomTempManager;
import cybemex.project.voice.utils.PositionHelper;

import unnamed.CommonHelper;

/**
 * The dialog keeps two kinds of state: role and seat flags, which only build() and controlView
 * read, and view references, which init() looks up once in the constructor and every later method
 * uses.
 */
public class VoiceSeatDialog extends SafeDialog {

    private static final String TAG = "VoiceSeatDialog";
    /**
     * Context handed to the constructor; it is used for inflation, image loading and the child
     * dialogs this one opens.
     */
    private Context mContext;

    /**
     * Id of the user shown on the card; the report dialog, the blacklist request and the tourist
     * check in controlView all read it.
     */
    private String mUserId;
    /**
     * Most recent full profile. It stays null until the background request answers, so
     * getUserInfo() and onTemporaryMsgClick must cope with null.
     */
    private UserInfoResult mUserInfoResult;

    private View llUserInfoContainer;
    private View llButtonContainer;
    private View llUserReportContainer;
    private View llCarryUpSeat;
    private View llBanSeat;
    private View llSeatControlContainer;
    private View llUnBanSeat;
    private View llFreeStyle;
    private View llFreeContent;
    private View llUnFreeStyle;
    private Button btnMasterFree;
    private Button btnMasterKTV;
    private View btnMasterUpFree;
    private View llDownSeat;
    private View llPersonalInfo;
    private View llSetDownSeat;
    private View llLockSeat;
    private View llUnLockSeat;
    private View llSendGift;
    private View llAddFriend;
    private View llKickOut;
    private View llCancel;
    private LinearLayout llChangeMaster;
    private View llOpenKtv;
    private View llCloseKtv;

    private TextView tvUserId;

    private View mTemporaryMsg;

    /**
     * Seat index set by the caller; build() treats index 0, and whatever PositionHelper.isMaster
     * reports, as the owner seat.
     */
    private int position;
    private boolean isSeated;
    private boolean isMaster;
    private boolean isAdmin;
    private boolean isLocked;
    private boolean isSelf;
    private boolean isBanMic;
    private boolean isFreeStyle;
    private boolean isKtv;
    /**
     * Defaults to true; setting it false lets build() strip the free-speech and down-seat buttons
     * whatever role branch ran.
     */
    private boolean needController = true;
    /**
     * Set by initDialogParams from the screen width and later passed to ConstellationTools when
     * the effect frames are laid out.
     */
    private boolean isPhone = true;

    private HeadDecorView mHeadView;
    private VipNameView userName;
    private TextView userLevel;
    private TextView userPopularity;
    private FlowLayout userRoles;
    private ImageView birthdayIcon;
    private LinearLayout rlPhotoContainer;
    private RecyclerView listPhotos;
    private ImageView mBg;
    private TextView mLocation;
    private View mDialogContainer;
    private ConstellationFrameAnimView mDialogAnimTop;
    private ConstellationFrameAnimView mDialogAnimBottom;
    private View mDialogTopContainer;
    private View mFamilyContainer;
    private ImageView mFamilyBadge;
    private TextView mFamilyName;
    private TextView mFamilyTitle;
    /**
     * The open and close KTV listeners are stored, not just attached to rows, because build()
     * reassigns one of them to btnMasterKTV.
     */
    private View.OnClickListener onCloseKtvListener;
    private View.OnClickListener onOpenKtvListener;
    private View.OnClickListener onDownSeatListener;

    /**
     * 举报
     */
    private View btnReport;

    /**
     * 添加黑名单
     */
    private View btnAddBlackList;
    /**
     * Display name from whichever data source filled the header last; it stays null until one
     * arrives and is used by the report dialog and the blacklist nickname reset.
     */
    private String mUserName;

    /**
     * Chains to the theme constructor first, so all views exist before the profile request starts;
     * an empty id skips the request entirely.
     */
    public VoiceSeatDialog(@NonNull Context context, String userId) {
        this(context, R.style.Dialog_FullScreen);
        mUserId = userId;
        getUserInfo(userId);
    }

    /**
     * The enter-room record paints avatar, name, id and level straight away; the full profile
     * replaces them when the background request answers.
     */
    public VoiceSeatDialog(@NonNull Context context, String userId, EnterRoomResult.EnterRoomUserItem enterRoomData) {
        this(context, R.style.Dialog_FullScreen);
        mUserId = userId;
        initPreloadUserData(enterRoomData);
        getUserInfo(userId);
    }

    /**
     * Calls init() here, so by the time any setter or build() runs, every view field has already
     * been looked up.
     */
    public VoiceSeatDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        mContext = context;
        init();
    }

    /**
     * Only the role FlowLayout needs explicit teardown; destroy() is an alias that delegates here.
     */
    @Override
    public void release() {

        if (userRoles != null) {
            userRoles.destroy();
        }
    }

    public void destroy() {
        release();
    }

    /**
     * Inflates the layout, makes the window draw under the status bar, caches every view,
     * configures the photo grid, hides the profile-dependent sections, then sizes the card and
     * wires the always-present click handlers.
     */
    private void init() {
        View seatDialog = CommonHelper.inflateView(LayoutInflater.from(mContext), R.layout.dialog_user_voice, null, true, true);
        // Back-key handling goes through onBackKeyPressed, which dismisses the dialog and consumes
        // the key.
        seatDialog.setOnKeyListener((v, keyCode, event) -> onBackKeyPressed(v, keyCode, event));
        setContentView(seatDialog);

        /*全屏+沉浸式*/
        if (getWindow() != null) {
            // With the fullscreen layout flag and a transparent status bar, the content starts at
            // the top edge of the screen.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }

        // Some views are found through the dialog and others through the inflated root; after
        // setContentView both searches cover the same hierarchy.
        mDialogContainer = findViewById(R.id.dialog_container);
        mDialogAnimTop = findViewById(R.id.dialog_anim_top);
        mDialogAnimBottom = findViewById(R.id.dialog_anim_bottom);
        llUserInfoContainer = seatDialog.findViewById(R.id.user_info_container);
        llUserReportContainer = seatDialog.findViewById(R.id.ll_user_report);
        llButtonContainer = seatDialog.findViewById(R.id.ll_button_container);
        llSeatControlContainer = seatDialog.findViewById(R.id.ll_seat_controller);
        btnAddBlackList = seatDialog.findViewById(R.id.tv_user_add_black_list);
        btnReport = seatDialog.findViewById(R.id.ll_report_user);
        llCarryUpSeat = seatDialog.findViewById(R.id.voice_rl_force_seat);
        llBanSeat = seatDialog.findViewById(R.id.voice_rl_ban_seat);
        llUnBanSeat = seatDialog.findViewById(R.id.voice_rl_un_ban_seat_mic);
        llFreeStyle = seatDialog.findViewById(R.id.voice_rl_free_style);
        llFreeContent = seatDialog.findViewById(R.id.voice_ll_free_content);
        llUnFreeStyle = seatDialog.findViewById(R.id.voice_rl_un_free_style);
        llDownSeat = seatDialog.findViewById(R.id.btn_down_seat);
        llPersonalInfo = seatDialog.findViewById(R.id.rl_user_detail_container);
        llSetDownSeat = seatDialog.findViewById(R.id.voice_rl_set_down_seat);
        llLockSeat = seatDialog.findViewById(R.id.voice_rl_close_seat);
        llUnLockSeat = seatDialog.findViewById(R.id.voice_rl_unlock_seat);
        llSendGift = seatDialog.findViewById(R.id.btn_send_gift);
        llAddFriend = seatDialog.findViewById(R.id.btn_add_friend);
        llKickOut = seatDialog.findViewById(R.id.voice_rl_kick_out);
        llCancel = seatDialog.findViewById(R.id.btn_cancel);
        btnMasterFree = seatDialog.findViewById(R.id.btn_master_open_free);
        btnMasterUpFree = seatDialog.findViewById(R.id.btn_master_close_free);
        llOpenKtv = seatDialog.findViewById(R.id.voice_rl_open_ktv);
        llCloseKtv = seatDialog.findViewById(R.id.voice_rl_close_ktv);

        mTemporaryMsg = seatDialog.findViewById(R.id.btn_temporary_msg);

        mHeadView = findViewById(R.id.user_head_view);
        userName = findViewById(R.id.voice_user_name);
        userLevel = findViewById(R.id.voice_user_level);
        userPopularity = findViewById(R.id.voice_user_popularity);
        userRoles = findViewById(R.id.id_user_detail_flowlayout);
        // Caps the role and medal flow at 75 dp so a long medal list cannot push the buttons off
        // the card.
        userRoles.setMaxHeight(ScreenUtils.dp2px(75));
        userRoles.setVisibility(View.VISIBLE);
        tvUserId = findViewById(R.id.tv_user_id);
        // The id line stays hidden until preloaded or fetched data writes "ID:" plus the uid into
        // it.
        tvUserId.setVisibility(View.GONE);
        birthdayIcon = findViewById(R.id.birthday_icon);
        btnMasterKTV = findViewById(R.id.btn_master_ktv);
        llChangeMaster = findViewById(R.id.voice_ll_change_master);
        // Hidden here and decided later in build(), which shows it only when a master views
        // another seated user.
        llChangeMaster.setVisibility(View.GONE);
        mLocation = findViewById(R.id.user_location);
        mBg = findViewById(R.id.bg);
        mDialogTopContainer = findViewById(R.id.dialog_bg_top_container);
        mFamilyContainer = findViewById(R.id.id_family_container);
        mFamilyBadge = findViewById(R.id.id_family_badge);
        mFamilyName = findViewById(R.id.id_family_name);
        mFamilyTitle = findViewById(R.id.id_family_title);

        rlPhotoContainer = findViewById(R.id.rl_photo_container);
        listPhotos = findViewById(R.id.rl_photos_list);
        // Four-column grid with scrolling turned off in both directions, so the photo strip sizes
        // to its content inside the card instead of scrolling on its own.
        WrapContentGridLayoutManager layoutManager = new WrapContentGridLayoutManager(mContext, 4) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }

            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        };
        listPhotos.setLayoutManager(layoutManager);

        // These sections depend on profile data: initData shows the photo container, and
        // controlView shows the report and button containers.
        rlPhotoContainer.setVisibility(View.GONE);
        llUserReportContainer.setVisibility(View.GONE);
        llButtonContainer.setVisibility(View.GONE);
        llAddFriend.setVisibility(View.GONE);

        // Must run after mDialogContainer is looked up, because it rewrites that view's layout
        // width.
        initDialogParams();
        initListener();
    }

    /**
     * Logs master, locked, seated and self in that order, which helps trace why build() chose a
     * given set of rows.
     */
    @Override
    public void show() {
        super.show();
        PLog.d("Status--", "" + isMaster + "," + isLocked + "," + isSeated + "," + isSelf);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * Computes row visibility purely from the flags and room config, so every setter must run
     * before this call. The views reset at the top start hidden; the lock, kick, carry-up and
     * down-seat rows are set inside each branch instead. Later blocks override earlier ones, and
     * the lobby check comes last.
     */
    public VoiceSeatDialog build() {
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
        // Master or admin branch. Example: an admin taps another user's unlocked seat 3 (isSeated
        // true, isSelf false, position 3), which reaches the block that shows lock, kick, gift,
        // add-friend, set-down and the control container.
        if (isMaster || isAdmin) {
            llDownSeat.setVisibility(View.GONE);
            // On a locked seat only the unlock row remains among the seat actions; personal info
            // and carry-up keep whatever the reset or the layout gave them.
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
                    // The viewer's own seat, or seat 0, gets no lock, kick or control container;
                    // the existing comment above the next line gives the reason.
                    if (isSelf || position == 0) {
                        // 群主不能禁言 不能踢群主 不能封麦 不显示更多
                        llLockSeat.setVisibility(View.GONE);
                        llKickOut.setVisibility(View.GONE);
                        llSeatControlContainer.setVisibility(View.GONE);
                        // An admin on their own seat gets the down-seat button back; a master
                        // never does here, because it was hidden on entering this branch.
                        if (isSelf && isAdmin) {
                            llDownSeat.setVisibility(View.VISIBLE);
                        }
                        // Free-speech buttons are shown unless the viewer is an admin but not
                        // master and the seat is one PositionHelper.isMaster reports. Example:
                        // admin tapping seat 0 with isMaster(0) true hides both buttons.
                        if (isMaster || !isAdmin || !PositionHelper.isMaster(position)) {
                            if (isFreeStyle) {
                                btnMasterFree.setVisibility(View.GONE);
                                btnMasterUpFree.setVisibility(View.VISIBLE);
                            } else {
                                btnMasterFree.setVisibility(View.VISIBLE);
                                btnMasterUpFree.setVisibility(View.GONE);
                            }
                        } else {
                            // 管理员，点群主
                            btnMasterFree.setVisibility(View.GONE);
                            btnMasterUpFree.setVisibility(View.GONE);
                        }
                    } else {
                        llLockSeat.setVisibility(View.VISIBLE);
                        llKickOut.setVisibility(View.VISIBLE);
                        llSendGift.setVisibility(View.VISIBLE);
                        llAddFriend.setVisibility(View.VISIBLE);
                        llSetDownSeat.setVisibility(View.VISIBLE);
                        llSeatControlContainer.setVisibility(View.VISIBLE);
                        // Exactly one of ban and unban is visible, chosen by the current mic ban;
                        // the free-style pair below works the same way with isFreeStyle.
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

                        // KTV rows appear only in a KTV room without auto-sing, and isKtv picks
                        // close over open.
                        if (VoiceRoomConfig.isIsKTV()) {
                            if (MusicCompanyConfig.autoSing()) {
                                llOpenKtv.setVisibility(View.GONE);
                                llCloseKtv.setVisibility(View.GONE);
                            } else {
                                if (isKtv) {
                                    llCloseKtv.setVisibility(View.VISIBLE);
                                    llOpenKtv.setVisibility(View.GONE);
                                } else {
                                    llOpenKtv.setVisibility(View.VISIBLE);
                                    llCloseKtv.setVisibility(View.GONE);
                                }
                            }
                        } else {
                            llOpenKtv.setVisibility(View.GONE);
                            llCloseKtv.setVisibility(View.GONE);
                        }
                    }
                } else {
                    // Empty unlocked seat: only carry-up and lock apply, since there is no user to
                    // act on.
                    llPersonalInfo.setVisibility(View.GONE);
                    llKickOut.setVisibility(View.GONE);
                    llCarryUpSeat.setVisibility(View.VISIBLE);
                    llOpenKtv.setVisibility(View.GONE);
                    llCloseKtv.setVisibility(View.GONE);
                }
            }
        } else {
            // Plain users get no seat controls at all; a seated user viewing themselves can step
            // down, and viewing someone else gives gift and add-friend.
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

        // The user info block follows isSeated alone, independent of role.
        if (!isSeated) {
            llUserInfoContainer.setVisibility(View.GONE);
        } else {
            llUserInfoContainer.setVisibility(View.VISIBLE);
        }

        // Applied after the role branches, so it overrides whatever they showed.
        if (!needController) {
            // 不需要控制
            btnMasterFree.setVisibility(View.GONE);
            btnMasterUpFree.setVisibility(View.GONE);
            llDownSeat.setVisibility(View.GONE);
        }

        // During a spy-room game and in a dating game, seat controls and leaving the seat are
        // blocked regardless of role.
        if (VoiceRoomConfig.isSpyRoom() && VoiceRoomConfig.isIsPlaying()) {
            llSeatControlContainer.setVisibility(View.GONE);
            llDownSeat.setVisibility(View.GONE);
        }

        if (VoiceRoomConfig.getDatingGame()) {
            llSeatControlContainer.setVisibility(View.GONE);
            llDownSeat.setVisibility(View.GONE);
        }

        // Hidden by default; it is shown only for a seated master viewing their own seat in a KTV
        // room, and auto-sing hides it again.
        btnMasterKTV.setVisibility(View.GONE);
        if (VoiceRoomConfig.isIsKTV()) {
            if (isMaster && isSeated && (isSelf)) {
                btnMasterKTV.setVisibility(View.VISIBLE);
            }
            if (MusicCompanyConfig.autoSing()) {
                btnMasterKTV.setVisibility(View.GONE);
            } else {
                // Text and listener are set even when the button is hidden. They use the stored
                // KTV listener fields, so setOnOpenKtvListener and setOnCloseKtvListener must be
                // called before build(), or the button receives a null listener.
                if (isKtv) {
                    toCloseKtvBtn();
                } else {
                    toOpenKtvBtn();
                }
            }

        } else {
            btnMasterKTV.setVisibility(View.GONE);
        }

        // The change-master row is offered only to a master looking at another seated user.
        if (isMaster && isSeated && !isSelf) {
            llChangeMaster.setVisibility(View.VISIBLE);
        } else {
            llChangeMaster.setVisibility(View.GONE);
        }

        // Last override: in the lobby nobody gets the down-seat button, whatever the branches
        // above decided.
        if (VoiceRoomConfig.isLobby()) {
            llDownSeat.setVisibility(View.GONE);
        }

        // Returns this so callers can chain build() with show().
        return this;
    }

    /**
     * The open and close helpers swap both label and handler, keeping the button's text and action
     * in step.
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
     * The flag setters below only store values; build() reads them when it runs, so changing a
     * flag afterwards needs another build() call.
     */
    public void setPosition(int position) {
        this.position = position;
    }

    public void setSeated(boolean seated) {
        isSeated = seated;
    }

    /**
     * Besides build(), controlView reads isSelf when the profile arrives, so this should be set
     * soon after construction.
     */
    public void setSelf(boolean self) {
        isSelf = self;
    }

    public void setMaster(boolean master) {
        isMaster = master;
    }

    public void setAdmin(boolean admin) {
        isAdmin = admin;
    }

    public void setLocked(boolean locked) {
        isLocked = locked;
    }

    public void setKtv(boolean ktv) {
        isKtv = ktv;
    }

    public void setNeedController(boolean needController) {
        this.needController = needController;
    }

    public void setBanMic(boolean value) {
        isBanMic = value;
    }

    public void setFreeStyle(boolean value) {
        isFreeStyle = value;
    }


    /*API*/
    public void setOnChangeMaster(View.OnClickListener onClickListener) {
        // Most setOn... methods attach the caller's listener straight to one row; the KTV,
        // free-style, down-seat and temporary-message variants add wrappers or keep a copy.
        llChangeMaster.setOnClickListener(onClickListener);
    }

    public void setOnAddFriendListener(View.OnClickListener onClickAddListener) {
        llAddFriend.setOnClickListener(onClickAddListener);
    }

    public void setOnSetDownSeatListener(View.OnClickListener onClickListener) {
        llSetDownSeat.setOnClickListener(onClickListener);
    }

    public void setOnCloseKtvListener(View.OnClickListener onCloseKtvListener) {
        // Kept in a field for toCloseKtvBtn as well as attached to the close row.
        this.onCloseKtvListener = onCloseKtvListener;
        llCloseKtv.setOnClickListener(onCloseKtvListener);
    }

    public void setOnOpenKtvListener(View.OnClickListener onOpenKtvListener) {
        this.onOpenKtvListener = onOpenKtvListener;
        llOpenKtv.setOnClickListener(onOpenKtvListener);
    }

    public void setOnFreeStyleListener(View.OnClickListener onFreeStyleListener) {
        // The free-content row gets the listener directly, while the master button goes through
        // the silence check in onMasterFreeClick.
        llFreeContent.setOnClickListener(onFreeStyleListener);
        btnMasterFree.setOnClickListener(v -> onMasterFreeClick(onFreeStyleListener, v));
    }

    public void setOnUnFreeStyleListener(View.OnClickListener onFreeStyleListener) {
        // One listener serves both the unfree row and the master unfree button; neither has a
        // silence check.
        llUnFreeStyle.setOnClickListener(onFreeStyleListener);
        btnMasterUpFree.setOnClickListener(onFreeStyleListener);
    }

    public void setOnBanSeatListener(View.OnClickListener onClickBanListener) {
        llBanSeat.setOnClickListener(onClickBanListener);
    }

    public void setOnUnBanSeatListener(View.OnClickListener onClickUnBanListener) {
        llUnBanSeat.setOnClickListener(onClickUnBanListener);
    }

    public void setOnCarryUpSeatListener(View.OnClickListener onCarryUpSeatListener) {
        llCarryUpSeat.setOnClickListener(onCarryUpSeatListener);
    }

    public void setOnDownSeatListener(View.OnClickListener onClickDownListener) {
        // The stored copy is what onLeaveConfirmClick calls after the singer confirms leaving.
        this.onDownSeatListener = onClickDownListener;
        llDownSeat.setOnClickListener(v -> onDownSeatClick(onClickDownListener, v));
    }

    public void setOnSendGiftListener(View.OnClickListener onClickSendGiftListener) {
        llSendGift.setOnClickListener(onClickSendGiftListener);
    }

    public void setOnPersonalInfoListener(View.OnClickListener onClickListener) {
        llPersonalInfo.setOnClickListener(onClickListener);
    }

    public void setOnLockSeatListener(View.OnClickListener onLockSeatListener) {
        llLockSeat.setOnClickListener(onLockSeatListener);
    }

    public void setOnUnLockSeatListener(View.OnClickListener onUnLockSeatListener) {
        llUnLockSeat.setOnClickListener(onUnLockSeatListener);
    }

    public void setOnKickOutListener(View.OnClickListener onKickOutListener) {
        llKickOut.setOnClickListener(onKickOutListener);
    }

    public void setOnCancelClickListener(View.OnClickListener onClickCancelListener) {
        llCancel.setOnClickListener(onClickCancelListener);
    }

    public void setOnTemporaryMsgListener(View.OnClickListener onClickTemporaryMsgListener) {
        // Wrapped so the receiver's privacy setting is checked before the caller's listener runs.
        mTemporaryMsg.setOnClickListener(v -> onTemporaryMsgClick(onClickTemporaryMsgListener, v));
    }

    /**
     * Fills only the header from an enter-room item; buttons and profile sections are left
     * untouched.
     */
    public void setUser(EnterRoomResult.EnterRoomUserItem mine) {
        initData(mine);
    }

    // 静音时不允许自由发言
    private static void onMasterFreeClick(View.OnClickListener listener, View v) {
        if (VoiceRoomDataSourceManager.getInstance().isSilence()) {
            ToastToolKit.showRes(R.string.str_silence_press_speak);
            return;
        }
        // Reached only when the room is not silenced.
        listener.onClick(v);
    }

    private void onDownSeatClick(View.OnClickListener listener, View v) {
        // When MusicCompanyConfig.ignoreSeat is set, the listener runs at once with no singer
        // confirmation.
        if (MusicCompanyConfig.ignoreSeat) {
            listener.onClick(v);
            return;
        }
        // A singer in a KTV room must confirm first; the caller's listener then runs from
        // onLeaveConfirmClick, not here.
        if (VoiceRoomConfig.isIsKTV() && PositionHelper.isSinger()) {
            VoiceLeaveDialog dialog = new VoiceLeaveDialog(mContext, MessageUtils.getString(R.string.dialog_hint)
                    , MessageUtils.getString(R.string.str_music_singer_warn_down_seat));
            dialog.setConfirmClickListener(view -> onLeaveConfirmClick(dialog, view));
            dialog.negative(true);
            dialog.show();
            return;
        }
        listener.onClick(v);
    }

    public void onLeaveConfirmClick(VoiceLeaveDialog dialog, View v) {
        // The singer check is repeated at confirm time, so stop-sing is sent only if the user is
        // still the singer when they press confirm.
        if (VoiceRoomConfig.isIsKTV() && PositionHelper.isSinger()) {
            MusicSocketHelper.INSTANCE.sendStopSing();
        }
        onDownSeatListener.onClick(v);
        dialog.dismiss();
    }

    private void onTemporaryMsgClick(View.OnClickListener listener, View v) {
        // An exception thrown while reading the privacy setting is swallowed and the click goes on
        // to the listener; a null profile also skips the check.
        try {
            UserInfoResult userInfoResult = this.mUserInfoResult;
            if (userInfoResult != null && userInfoResult.privacy.disableTempMsg()) {
                ToastToolKit.showRes(R.string.string_disable_temp_msg_send);
                return;
            }
        } catch (Exception e) {

        }
        // A null listener makes the tap a no-op apart from the privacy toast.
        if (listener != null) {
            listener.onClick(v);
        }
    }

    private void initData(UserInfoResult result) {
        // A null result is ignored, leaving any preloaded header in place.
        if (result != null) {
            this.mUserInfoResult = result;
            PLog.d(TAG, "UserInfoResult = " + result.toString());

            // Stores the name for the report dialog and for the nickname reset after blacklisting.
            mUserName = result.name;
            PicassoUtils.loadThumbnail(mContext, result.image, mHeadView.getRealHeadImage(), R.mipmap.default_head);
            AppLifecycleDataStore.bindDisplayName(userName, result.id, result.name);
            userName.handleVipInfo(result.vipInfo, Color.BLACK);
            userName.setNameEffect(result.name_effect);
            mHeadView.setUserSex(result.sex);
            mHeadView.setHeadDecorate(result.avatar_box);
            tvUserId.setVisibility(View.VISIBLE);
            tvUserId.setText("ID:" + result.uid);
            userLevel.setText(MessageUtils.getString(R.string.dialog_user_detail_user_level, Long.toString(result.game.level)));
            // The listener returns false, so the long press on the id is never consumed here.
            tvUserId.setOnLongClickListener(rejectLongClick());
            userPopularity.setText(MessageUtils.getString(R.string.user_popular_text, Long.toString(result.popular)));

            // Privacy wins over data: with location disabled the line is hidden even when
            // location_v2.s has text.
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
            // Couple card and medals are bound into their containers; tapping a medal hands its
            // effect to showMedalList.
            CoupleServiceHelper.showCoupleCard(result, findViewById(R.id.id_couple_container));
            /*角色，vip，*/
            MedalPatch.bindMedalsWithDefaults(result.role, result.vipInfo, userRoles, (TextView) findViewById(R.id.tv_vip), "#2d1c4c", effect -> showMedalList((UserInfoResult.MedalEffect) effect));

            /*显示图片*/
            if (result.photos != null && result.photos.size() > 0) {
                // A new adapter is created on each profile load, replacing any earlier photo list.
                rlPhotoContainer.setVisibility(View.VISIBLE);
                ProfilePhotoAdapter adapter = new ProfilePhotoAdapter(mContext, result.photos);
                listPhotos.setAdapter(adapter);
            } else {
                rlPhotoContainer.setVisibility(View.GONE);
            }

            // Button visibility depends on isSelf and friendship, so it runs only once a full
            // profile exists.
            controlView(result);

            /*如果是自己，检查权限*/
            if (GlobalUserState.getGlobalState().getUserId().equals(result.id)) {
                // Only for the logged-in user's own profile, the temp-message privacy setting is
                // mirrored into RoomTempManager as flag 32, set when disabled and cleared
                // otherwise.
                if (result.privacy != null && result.privacy.disableTempMsg()) {
                    RoomTempManager.addFlags(32);
                } else {
                    RoomTempManager.clearFlags(32);
                }
            }

            handleFamilyDetail(result);
            handleBirthdayInfo(result);

            // The card effect loads only when decor_type is non-empty; everything above has
            // already been painted by then.
            if (result.card_effect != null && !TextUtils.isEmpty(result.card_effect.decor_type)) {
                loadCardEffect(result, result.card_effect.decor_type);
            }
        }
    }

    private void handleBirthdayInfo(UserInfoResult result) {
        // The icon is shown only when showBirthDayInfo() agrees, and its image comes from
        // birthday_info.con_icon.
        if (result.showBirthDayInfo()) {
            birthdayIcon.setVisibility(View.VISIBLE);
            String icon = result.birthday_info.con_icon;
            PicassoUtils.loadWithLoader(birthdayIcon, icon);
        } else {
            birthdayIcon.setVisibility(View.GONE);
        }
    }

    private void handleFamilyDetail(UserInfoResult result) {
        // With no group, setHasFamily(false) hides all four family views together.
        if (result.group != null) {
            setHasFamily(true);

            FamilyTools.showLevelBadge(getContext(), result.group, mFamilyBadge);
            // The pf_dis display name is preferred and short_name is the fallback; both go into
            // the same format string.
            if (!TextUtils.isEmpty(result.group.pf_dis)) {
                mFamilyName.setText(MessageUtils.getString(R.string.string_family_detail_dialog_shortname, result.group.pf_dis));
            } else {
                mFamilyName.setText(MessageUtils.getString(R.string.string_family_detail_dialog_shortname, result.group.short_name));
            }
            // The click handler reads result.group, which is non-null here because this listener
            // is attached only in this branch.
            mFamilyContainer.setOnClickListener(v -> onFamilyContainerClick(result, v));

            // Owners get a fixed title colour; others take the colour FamilyTools maps from the
            // title value.
            if (result.group.is_owner) {
                mFamilyTitle.setTextColor(Color.parseColor("#BE2E2E"));
            } else {
                mFamilyTitle.setTextColor(FamilyTools.getTitleColor(result.group.title));
            }
            if (!TextUtils.isEmpty(result.group.title_name)) {
                mFamilyTitle.setText(result.group.title_name);
            } else {
                mFamilyTitle.setText(FamilyTools.getTitleName(result.group.title));
            }

            // Only the current user's own group is written back through FamilyMemo.UpdateMemo.
            if (CommonHelper.isCurrentUser(result.id)) {
                FamilyMemo.UpdateMemo(result.group);
            }
        } else {
            setHasFamily(false);
        }
    }

    private void controlView(UserInfoResult result) {
        // Checks run in order and later ones override earlier ones. Example: a friend who is not
        // self and not on a seat ends with add-friend hidden by is_friend and the temp-message
        // button shown.
        llButtonContainer.setVisibility(View.VISIBLE);
        llUserReportContainer.setVisibility(View.VISIBLE);
        if (isSelf) {
            llAddFriend.setVisibility(View.GONE);
        } else {
            llAddFriend.setVisibility(View.VISIBLE);
        }
        // Report turns INVISIBLE, keeping its space, while blacklist turns GONE; both apply when
        // viewing yourself or a tourist id.
        if (isSelf || Utils.checkUserIdIsTourist(mUserId)) {
            btnReport.setVisibility(View.INVISIBLE);
            btnAddBlackList.setVisibility(View.GONE);
        } else {
            btnReport.setVisibility(View.VISIBLE);
            btnAddBlackList.setVisibility(View.VISIBLE);
        }
        // A tourist viewer can never blacklist, even when viewing a registered user.
        if (Utils.checkUserIdIsTourist(GlobalUserState.getGlobalState().getUserId())) {
            btnAddBlackList.setVisibility(View.GONE);
        }

        if (result.is_friend) {
            llAddFriend.setVisibility(View.GONE);
        }
        // The temp-message button shows when PositionHelper.isUpSeat() holds and the viewed user
        // is also reported up-seat, or otherwise when they are friends; it is never shown for
        // yourself.
        if (PositionHelper.isUpSeat() && PositionHelper.isUpSeat(result.id) && !isSelf) {
            mTemporaryMsg.setVisibility(View.VISIBLE);
        } else {
            if (result.is_friend && !isSelf) {
                mTemporaryMsg.setVisibility(View.VISIBLE);
            } else {
                mTemporaryMsg.setVisibility(View.GONE);
            }
        }

        // An already-blocked user loses the blacklist button last, overriding the checks above.
        if (result.isBlock) {
            btnAddBlackList.setVisibility(View.GONE);
        }
    }

    /**
     * Returns null until the background profile request has answered.
     */
    public UserInfoResult getUserInfo() {
        return mUserInfoResult;
    }

    private void getUserInfo(String userId) {
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        try {
            // The callback passes the result to onGetUserInfoError, which posts it through
            // runSafely into onGetUserInfoSuccess and then initData; a null result changes
            // nothing.
            ApiManager.getUserInfoWithStatus((e, result) -> onGetUserInfoError((UserInfoResult) result, e), "dialog", userId, false);
        } catch (Exception e) {
            // Exceptions thrown while starting the request are printed, and the dialog keeps
            // whatever preloaded data it has.
            e.printStackTrace();
        }
    }

    private void addBlackToList() {
        // The callback's result message and exception go through onAddBlackToListError, which
        // posts them to onAddBlackToListResult.
        ApiManager.showTemporaryBlackDialog(mContext, mUserId, false, (ApiResult<String>) (e, result) -> onAddBlackToListError(result, e));
    }

    public void onAddBlackToListResult(Exception e, String result) {
        // On success the id is added to the local blacklist, broadcast through
        // UnifiedBridgeHelper, and the name view is reset through setNickname.
        if (e == null) {
            AppLifecycleDataStore.blackListManager.addToBlackList(mUserId);
            UnifiedBridgeHelper.SendBlackListAddAction(mUserId);
            AppLifecycleDataStore.setNickname(userName, null, mUserId, "", mUserName, false);
        }
        // The message is shown as a toast whether the request succeeded or failed.
        ToastToolKit.showSafe(result);
    }

    private void onAddBlackToListError(String msg, Exception e) {
        // Posted with runSafely so the view updates and toast run outside the callback.
        runSafely(() -> onAddBlackToListResult(e, msg));
    }

    private void onGetUserInfoSuccess(UserInfoResult result) {
        initData(result);
    }

    private void onGetUserInfoError(UserInfoResult result, Exception e) {
        // Posts the result unchanged; the exception argument is not read on this path.
        runSafely(() -> onGetUserInfoSuccess(result));
    }

    /** The posted step of onGetUserInfoError. Also the target of the unnamed TaggedActionRunnable kind 22. */
    public static void onUserInfoLoaded(VoiceSeatDialog dialog, UserInfoResult result) {
        dialog.onGetUserInfoSuccess(result);
    }

    private void initListener() {
        // Report, blacklist and background taps are wired here because they need no caller input;
        // all other rows wait for the setOn... methods.
        btnReport.setOnClickListener(v -> onReportClick(v));
        btnAddBlackList.setOnClickListener(v -> onBlackListClick(v));
        mBg.setOnClickListener(v -> onCloseClick(v));
    }

    private void onCloseClick(View v) {
        dismiss();
    }

    private void initPreloadUserData(EnterRoomResult.EnterRoomUserItem enterRoomData) {
        // Each field is guarded, so a partial enter-room record fills what it can and leaves the
        // layout defaults for the rest.
        if (enterRoomData != null) {
            if (!TextUtils.isEmpty(enterRoomData.avatar)) {
                PicassoUtils.loadThumbnail(mContext, enterRoomData.avatar, mHeadView.getRealHeadImage(), R.mipmap.default_head);
            }

            if (!TextUtils.isEmpty(enterRoomData.id) && !TextUtils.isEmpty(enterRoomData.name)) {
                AppLifecycleDataStore.bindDisplayName(userName, enterRoomData.id, enterRoomData.name);
            }

            if (enterRoomData.vipInfo != null) {
                userName.handleVipInfo(enterRoomData.vipInfo, Color.BLACK);
            }
            if (enterRoomData.name_effect != null) {
                // Any existing name effect is cleared before the new one is set.
                userName.clearNameEffect();
                userName.setNameEffect(enterRoomData.name_effect);
            }

            mHeadView.setUserSex(enterRoomData.sex);
            if (enterRoomData.avatar_box != null) {
                mHeadView.setHeadDecorate(enterRoomData.avatar_box);
            }
            tvUserId.setVisibility(View.VISIBLE);
            CommonHelper.appendAndSetText(new StringBuilder("ID:"), enterRoomData.uid, tvUserId);
            // Enter-room level is an int, whereas the full profile formats a long from game.level.
            userLevel.setText(MessageUtils.getString(R.string.dialog_user_detail_user_level, Integer.toString(enterRoomData.level)));
        }
    }

    private void initData(EnterRoomResult.EnterRoomUserItem mine) {
        // Unlike initPreloadUserData, fields are passed on without per-field null or empty checks.
        if (mine != null) {
            PLog.d(TAG, "EnterRoomResult.EnterRoomUserItem = " + mine.toString());

            mUserName = mine.name;
            PicassoUtils.loadThumbnail(mContext, mine.avatar, mHeadView.getRealHeadImage(), R.mipmap.default_head);
            AppLifecycleDataStore.bindDisplayName(userName, mine.id, mine.name);
            userName.handleVipInfo(mine.vipInfo, Color.BLACK);
            mHeadView.setUserSex(mine.sex);
            mHeadView.setHeadDecorate(mine.avatar_box);
            tvUserId.setVisibility(View.VISIBLE);
            CommonHelper.appendAndSetText(new StringBuilder("ID:"), mine.uid, tvUserId);
            userLevel.setText(MessageUtils.getString(R.string.dialog_user_detail_user_level, Integer.toString(mine.level)));
        }
    }

    private void initDialogParams() {
        // Example: if dp2px(360) gives 1080 on a 1080-px screen, 0 is not more than 270, so the
        // card takes 918 px (85%) and isPhone is true. If it gives 720 on a 2048-px screen, 1328
        // is more than 512, so the card is 720 px and isPhone is false.
        int width = ScreenUtils.dp2px(360);
        ViewGroup.LayoutParams layoutParams = mDialogContainer.getLayoutParams();
        if (ScreenUtils.screenWidth - width > 0.25f * ScreenUtils.screenWidth) {
            layoutParams.width = width;
            isPhone = false;
        } else {
            layoutParams.width = (int) (0.85f * ScreenUtils.screenWidth);
            isPhone = true;
        }
    }

    /**
     * Runs each time the dialog starts, so the window background and size are reapplied after
     * every show.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (getWindow() != null) {
            // The window background is transparent and the layout is MATCH_PARENT in both
            // directions. mBg then covers the whole screen, so a tap outside the card reaches
            // onCloseClick.
            getWindow().setBackgroundDrawable(new ColorDrawable(0));
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    private View.OnLongClickListener rejectLongClick() {
        return new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                return false;
            }
        };
    }

    /**
     * Opens the family by group_id and closes this dialog.
     */
    public void onFamilyContainerClick(UserInfoResult result, View v) {
        FamilyServiceHelper.Companion.openFamilyWithId(getContext(),result.group.group_id);
        dismiss();
    }

    private void setHasFamily(boolean b) {
        // The four family views always change visibility together.
        if (b) {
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

    public boolean onBackKeyPressed(View v, int keyCode, KeyEvent event) {
        // Any back-key event, press or release, dismisses the dialog and is consumed; other keys
        // return false and pass through.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dismiss();
            return true;
        }
        return false;
    }

    public void showMedalList(UserInfoResult.MedalEffect medal_list) {
        // Opens only when the context resolves to a FragmentActivity; otherwise the tap does
        // nothing.
        FragmentActivity activity = AppDecorateKt.findFragmentActivity(getContext());
        if (activity != null) {
            MedalListInfoDialog dialog = new MedalListInfoDialog();
            dialog.buildMedalList(medal_list);
            dialog.showSafe(activity.getSupportFragmentManager(), "medal_list");
        }
    }

    private void onReportClick(View v) {
        // Uses mUserId and mUserName; the name is still null if no data has arrived yet.
        new ReportDialog(getContext(), mUserId, mUserName).show();
    }

    private void onBlackListClick(View v) {
        addBlackToList();
    }

    /*card effect*/
    /** The 200 ms step that re-lays out the card-effect frames (unnamed IndexedTaskRunnable). */
    public static void onDelayedRun(VoiceSeatDialog dialog) {
        dialog.adjustDialogAnim();
    }

    public void adjustDialogAnim() {
        // Positions the top and bottom effect frames against the card, using isPhone and a 39 dp
        // value.
        ConstellationTools.layoutBothFrames(isPhone, mDialogContainer, mDialogAnimTop, mDialogAnimBottom, ScreenUtils.dp2px(39));
    }

    private void loadCardEffect(UserInfoResult result, String cardId) {
        // The verification callback goes through the static onUserResult into onCardEffectLoaded
        // with the same result and card id.
        ConstellationTools.verifyResource(cardId, isSuccess -> onUserResult(this, result, cardId, isSuccess));
    }

    public static void onUserResult(VoiceSeatDialog dialog, UserInfoResult result, String cardId, Boolean isSuccess) {
        dialog.onCardEffectLoaded(result, cardId, isSuccess);
    }

    public void retryLoadCardEffect(UserInfoResult result, String cardId) {
        loadCardEffect(result, cardId);
    }

    private void onCardEffectLoaded(UserInfoResult result, String cardId, Boolean isSuccess) {
        // On success the name, id, level, popularity and location switch to white, and the arrow,
        // icons and bottom background change to their effect variants.
        if (isSuccess) {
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

            // Top and bottom animations and the full-screen background are all decorated with the
            // same card id.
            ConstellationTools.decorTopAnim(mDialogAnimTop, cardId);
            ConstellationTools.decorBottomAnim(mDialogAnimBottom, cardId);
            ConstellationTools.decorDialogBg(mBg, cardId);

            // The top container is set to 180 dp, and the title background is drawn for that
            // height at the container's measured width.
            mDialogTopContainer.getLayoutParams().height = ScreenUtils.dp2px(180);
            ConstellationTools.decorTitleBg((ImageView) findViewById(R.id.dialog_bg_top), mDialogTopContainer.getMeasuredWidth(), ScreenUtils.dp2px(180), cardId);

            // Frame layout is re-run 200 ms later, after the height change above.
            mDialogContainer.postDelayed(() -> adjustDialogAnim(), 200L);
        } else {
            // Each failure schedules another attempt 2000 ms later; no attempt count is kept, so
            // retries continue while verification keeps failing.
            runSafely(() -> retryLoadCardEffect(result, cardId), 2000L);
        }
    }
}
