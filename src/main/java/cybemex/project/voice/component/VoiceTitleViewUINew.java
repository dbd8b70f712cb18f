/*
 * Runs the header bar of a voice room screen. It binds views from the given container, wires their
 * click handlers, and keeps the popularity, queue count, media-mode icon and pendant banner in
 * step with the shared VoiceRoomDataSourceManager singleton. The constructor runs init and then
 * registers with EventBus. destroy removes the two LiveData observers, stops the monitors,
 * releases the handler and unregisters from EventBus, so each instance needs exactly one destroy
 * call. Whenever a header button changes visibility, setMaxWidthTitle recomputes the title's
 * maximum width. FPS readings and pendant-request results are posted through the SafeHandler
 * before they touch views.
 */
package cybemex.project.voice.component;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;

import com.R;
import com.garteria.PLog;
import com.garteria.view.ScreenUtils;
import com.norvenex.transport.Constant;
import com.mirezo.ClickProtector;
import com.mirezo.action.Destroyable;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnPageChangeListener;
import com.youth.banner.transformer.ScaleInTransformer;

import java.util.List;
import java.util.Locale;

import cybemex.project.common.effect.room.RoomPendantBean;
import cybemex.project.common.engine.OrbitEngineManager;
import cybemex.project.common.engine.context.IMusicPlayContext;
import cybemex.project.common.engine.gme.GMEEvent;
import cybemex.project.common.floatwindow.util.BatteryMonitor;
import cybemex.project.common.floatwindow.util.DeviceUtil;
import cybemex.project.common.floatwindow.util.FPSMonitor;
import cybemex.project.common.functionbox.FunctionBoxManager;
import cybemex.project.common.manager.ApiManager;
import cybemex.project.common.utils.MessageUtils;
import cybemex.project.common.utils.SafeHandler;
import cybemex.project.common.view.RoundNavigationView;
import cybemex.project.common.web.WebViewActivity;
import cybemex.project.dialog.media.AudioTypeChangeDialog;
import cybemex.project.fmroom.dialog.FMNoticeDialog;
import cybemex.project.music.musiccompany.config.MusicCompanyConfig;
import cybemex.project.notice.dialog.ActivityNoticeDialogFragment;
import cybemex.project.online.RoomMembersContext;
import cybemex.project.online.RoomMembersDialog;
import cybemex.project.online.bean.ApplySeatUserBean;
import cybemex.project.online.rankseat.IRankSeatContext;
import cybemex.project.store.StoreUtils;
import cybemex.project.voice.activity.HalfScreenWebActivity;
import cybemex.project.voice.activity.VoiceRoomActivity;
import cybemex.project.voice.activity.VoiceSlideActivity;
import cybemex.project.voice.adapter.HangCoverAdapter;
import cybemex.project.voice.api.VoiceSocketHelper;
import cybemex.project.voice.config.VoiceRoomConfig;
import cybemex.project.voice.dj.fragmentDialog.DiscoTipsDialog;
import cybemex.project.voice.manager.datamanager.VoiceRoomDataSourceManager;
import cybemex.project.voice.model.VoiceRoomAudioConfigBean;
import cybemex.project.voice.utils.VoiceRoomDecorate;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VoiceTitleViewUINew implements Destroyable {


    private Context mContext;


    private ViewGroup contentView;


    //top view
    private TextView tvComeIn;
    private TextView tvTitle;
    private View ivBack;
    private TextView tvRoomId;
    private ImageView roomLvIcon;
    private View mOnLineContainer;
    private TextView tvOnLineNumber;
    private View ivSetting;
    private View ivNotice;
    private TextView mRoomPopular;
    private ImageView ivMedia;
    private ImageView tvRoomRank;
    private TextView tvRankSeat;
    private TextView shutDownDj;
    private RoomMembersContext roomMembersContext;
    private IRankSeatContext rankSeatContext;

    private View ivMsgTips;
    private View ivMsgBob;
    /**
     * Both observers are kept in fields because each evaluation of a method reference makes a new
     * object. destroy must pass these same instances to clearObserverForLiveData, or the observers
     * would never be removed.
     */
    private Observer<Long> mPopularObserver = this::updateRoomPopular;
    private Observer<List<ApplySeatUserBean>> mRowWheatObserver = this::updateRowWheat;

    private ImageView coverClose;
    private Banner<RoomPendantBean.RoomItem, HangCoverAdapter> coverPager;
    private RoundNavigationView coverRnv;
    private TextView ltvRowWheat;

    private TextView cpuInfo;


    private FPSMonitor fpsMonitor;
    private TextView fpsView;


    private BatteryMonitor batteryMonitor;
    private TextView batteryView;


    /**
     * Holds the last page index reported by the banner's onPageSelected, starting at 0.
     * openPendantWeb passes it on, not the position given by the click callback.
     */
    private int coverPosition = 0;
    /**
     * Shared by the CPU polling loop, the FPS updates, pendant loading and pendant clicks. destroy
     * releases it.
     */
    private SafeHandler handler = new SafeHandler();

    /**
     * contentView must contain every id looked up in init, because the casts and setters there run
     * on the found views without null checks. EventBus registration comes after init, so
     * onGMERoomTypeEvent only runs once ivMedia is bound.
     */
    public VoiceTitleViewUINew(Context context, ViewGroup contentView) {
        mContext = context;
        this.contentView = contentView;
        init();
        EventBus.getDefault().register(this);
    }

    private void init() {
        tvComeIn = (TextView) contentView.findViewById(R.id.tv_come_in);
        tvTitle = (TextView) contentView.findViewById(R.id.tv_title);
        ivBack = contentView.findViewById(R.id.iv_back);
        tvRoomId = (TextView) contentView.findViewById(R.id.tv_room_id);
        roomLvIcon = (ImageView) contentView.findViewById(R.id.room_level_icon);
        mOnLineContainer = contentView.findViewById(R.id.title_bg);
        tvOnLineNumber = (TextView) contentView.findViewById(R.id.tv_online_number);
        ivSetting = contentView.findViewById(R.id.iv_setting);
        ivNotice = (View) contentView.findViewById(R.id.iv_notice);
        mRoomPopular = (TextView) contentView.findViewById(R.id.room_popularity);
        ivMedia = contentView.findViewById(R.id.iv_media);
        tvRoomRank = contentView.findViewById(R.id.iv_room_rank);
        tvRankSeat = contentView.findViewById(R.id.tv_rank_seat);
        shutDownDj = contentView.findViewById(R.id.shut_down_dj);

        shutDownDj.setOnClickListener(this::onShutDownDjClick);
        // roomMembersContext wraps the singleton's rank-seat context. It feeds both the
        // queue-count observer and the members dialog opened from tvRankSeat.
        rankSeatContext = VoiceRoomDataSourceManager.getInstance().getRankSeatContext();
        roomMembersContext = new RoomMembersContext(rankSeatContext);

        tvRankSeat.setOnClickListener(this::onRoomMembersClick);
        //初始化房间人气值
        updateRoomPopular(VoiceRoomDataSourceManager.getInstance().getRoomPopular().getValue());
        // The current value is applied directly first, so the label is filled before any change is
        // observed. A null value is ignored by updateRoomPopular.
        VoiceRoomDataSourceManager.getInstance().observerLiveData(VoiceRoomDataSourceManager.getInstance().getRoomPopular(), mPopularObserver);

        ivNotice.setOnClickListener(this::onNoticeClick);

        // Decides the media button's icon and visibility before its click handler exists. It may
        // also persist a default audio type, see refreshGMEType.
        refreshGMEType();

        ClickProtector protector = new ClickProtector() {
            @Override
            public void onClickWithProtector(View v) {
                // A stored audio type of 0 falls back to the room's forMedia flag, and any other
                // stored type defers to isAudioTypeTwo. The non-short-circuit | evaluates both
                // sides, but they exclude each other on getAudioType() == 0, so only one can be
                // true.
                boolean isMedia =
                        (StoreUtils.getAudioType() == 0
                                && VoiceRoomDataSourceManager.getInstance().forMedia())
                                | (StoreUtils.getAudioType() != 0 && StoreUtils.isAudioTypeTwo());
                AudioTypeChangeDialog audioTypeChangeDialog = new AudioTypeChangeDialog(mContext, isMedia, selected -> {
                    // Picking the mode that is already active does nothing. Otherwise the shared
                    // audio config is edited in place: sound_type becomes 1 for media and 0 for
                    // call.
                    if (selected != isMedia) {
                        VoiceRoomAudioConfigBean config = VoiceRoomDataSourceManager.getInstance().getAudioConfig();
                        if(selected){
                            config.mediaServer.sound_type = 1;
                        }else{
                            config.mediaServer.sound_type = 0;
                        }
                        // While singing, only the config field changes: the engine is not switched
                        // and the icon is not redrawn.
                        if (!MusicCompanyConfig.isSing) {
                            IMusicPlayContext musicPlayContext = VoiceRoomDataSourceManager.getInstance().getMusicPlayContext();
                            // The music context gets record() before the engine switch, and only
                            // when music is playing and a song can be played. refreshGMEType then
                            // redraws the icon.
                            if (musicPlayContext.isPlayingMusic() && musicPlayContext.canPlaySong())
                                musicPlayContext.record();
                            OrbitEngineManager.INSTANCE.switchAudioEngine(config.mediaServer, true);
                            refreshGMEType();
                        }
                    }
                });
                audioTypeChangeDialog.show();
            }
        };
        // Adds a time intercept of 3000 ms (1000 * 3) to the protector that wraps the media
        // button's click.
        protector.addIntercept(new ClickProtector.ClickTimeIntercept(1000 * 3));
        ivMedia.setOnClickListener(protector);
        coverClose = contentView.findViewById(R.id.cover_close);
        coverPager = contentView.findViewById(R.id.cover_pager);
        coverRnv = contentView.findViewById(R.id.cover_rnv);
        //请求房间挂件配置
        roomPendantConfig();


        ltvRowWheat = contentView.findViewById(R.id.ltv_row_wheat);
        // Observes the same rank-seat context held in rankSeatContext, reached through
        // roomMembersContext. destroy clears it through the same path.
        VoiceRoomDataSourceManager.getInstance().observerLiveData(roomMembersContext.getRankSeatContext().getLiveData(), mRowWheatObserver);

        // These three debug readouts exist only when PLog.enabled is true. They are the CPU/memory
        // text refreshed by cpuRunnable, FPS from FPSMonitor, and battery text from BatteryMonitor
        // started with 20 * 1000.
        if (PLog.enabled) {
            cpuInfo = contentView.findViewById(R.id.cpuInfo);
            cpuInfo.setVisibility(View.VISIBLE);
            handler.post(cpuRunnable);

            fpsView = contentView.findViewById(R.id.fps);
            fpsView.setVisibility(View.VISIBLE);
            fpsMonitor = new FPSMonitor(this::onFpsChanged);
            fpsMonitor.start();


            batteryView = contentView.findViewById(R.id.battery);
            batteryView.setVisibility(View.VISIBLE);
            batteryMonitor = new BatteryMonitor(contentView.getContext(), this::showBatteryInfo);
            batteryMonitor.start(20 * 1000);
        }

        ivMsgBob = contentView.findViewById(R.id.iv_tip_bob);
        ivMsgTips = contentView.findViewById(R.id.iv_msg_tips);

        // Runs last, after every header button's visibility has been set, so the first width
        // calculation sees the final layout.
        setMaxWidthTitle();

    }


    /**
     * Re-posts itself on the shared handler every 2000 ms after writing CPU and memory info into
     * cpuInfo. It is started only in the debug branch of init, and destroy releases the handler it
     * runs on.
     */
    private final Runnable cpuRunnable = new Runnable() {
        @Override
        public void run() {
            DeviceUtil.getMemoryCpuInfo(cpuInfo);
            handler.postDelaySafely(this, 2000);
        }
    };


    /**
     * These instance initialisers run before the constructor body, so the values are ready when
     * init calls setMaxWidthTitle. The screen width is read once per instance.
     */
    int marginsWidth = ScreenUtils.dip2px(104f);
    int buttonWidth = ScreenUtils.dip2px(39f);
    int screenWidth = ScreenUtils.screenWidth;

    /**
     * Max title width is screen width minus 104 dp of margins minus the space taken by visible
     * buttons: 39 dp for each of setting, notice, media and rank, and 69 dp for the DJ button. For
     * example, with setting, notice and media visible and the DJ button shown, the result is
     * screen − 104 − 117 − 69 dp. A button counts only when it is exactly VISIBLE.
     */
    private void setMaxWidthTitle() {
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) tvTitle.getLayoutParams();
        layoutParams.matchConstraintMaxWidth = ScreenUtils.dip2px(100f);
        int settingWidth = 0;
        if (ivSetting.getVisibility() == View.VISIBLE) {
            settingWidth += buttonWidth;
        }
        if (ivNotice.getVisibility() == View.VISIBLE) {
            settingWidth += buttonWidth;
        }
        if (ivMedia.getVisibility() == View.VISIBLE) {
            settingWidth += buttonWidth;
        }
        if (tvRoomRank.getVisibility() == View.VISIBLE) {
            settingWidth += buttonWidth;
        }
        if (shutDownDj.getVisibility() == View.VISIBLE) {
            settingWidth += ScreenUtils.dip2px(69f);
        }
        layoutParams.matchConstraintMaxWidth = screenWidth - marginsWidth - settingWidth;
        tvTitle.setLayoutParams(layoutParams);
    }

    @Override
    public void destroy() {
        // Nulling tvComeIn lets the animation end callback in showComeIn skip its view update
        // after destroy.
        if (tvComeIn != null) {
            tvComeIn.clearAnimation();
            tvComeIn = null;
        }

        if (fpsMonitor != null) {
            fpsMonitor.stop();
            fpsMonitor = null;
        }

        if (batteryMonitor != null) {
            batteryMonitor.stop();
            batteryMonitor = null;
        }

        handler.release();
        VoiceRoomDataSourceManager.getInstance().clearObserverForLiveData(VoiceRoomDataSourceManager.getInstance().getRoomPopular(), mPopularObserver);
        // Removes the queue observer through the same rank-seat context it was registered on,
        // using the stored observer instance.
        VoiceRoomDataSourceManager.getInstance().clearObserverForLiveData(roomMembersContext.getRankSeatContext().getLiveData(), mRowWheatObserver);
        EventBus.getDefault().unregister(this);
    }

    public View getIvBack() {
        return ivBack;
    }

    public View getIvSetting() {
        return ivSetting;
    }

    public View getOnlineContainer() {
        return mOnLineContainer;
    }

    //显示麦序数
    private void updateRowWheat(List<ApplySeatUserBean> object) {
        // A null list leaves the badge unchanged. An empty list hides it. Sizes 1 to 99 show the
        // number, and larger lists are capped, so 120 entries show "99+".
        if (object != null) {
            if (object.size() > 0) {
                ltvRowWheat.setVisibility(View.VISIBLE);
                if (object.size() > 99) {
                    ltvRowWheat.setText("99+");
                } else {
                    ltvRowWheat.setText(String.valueOf(object.size()));
                }
            } else {
                ltvRowWheat.setVisibility(View.GONE);
            }
        }
    }

    //房间人气值
    private void updateRoomPopular(Long object) {
        // Null values are skipped, so the label keeps its last text.
        if (object != null) {
            mRoomPopular.setText(String.valueOf(object));
        }
    }


    /**
     * When the room's right detail has screens == 1, the activity notice fragment opens, but only
     * if mContext is one of the two room activities; any other context shows nothing. The first
     * flag is (deed owner and master) or trust user or admin, since && binds tighter than ||. The
     * second is deed owner or admin. Any other screens value opens the FM notice dialog with the
     * master flag and room id.
     */
    public void launchNoticeDialog() {
        if (VoiceRoomConfig.getRight().detail.screens == 1) {
            if (mContext instanceof VoiceRoomActivity) {
                ActivityNoticeDialogFragment.Companion.newInstance(VoiceRoomConfig.isDeedOwner() && VoiceRoomDataSourceManager.getInstance().selfIsMaster() || VoiceRoomDataSourceManager.getInstance().isTrustUser() || VoiceRoomDataSourceManager.getInstance().selfIsAdmin(),
                        VoiceRoomConfig.isDeedOwner() || VoiceRoomDataSourceManager.getInstance().selfIsAdmin()).show(((FragmentActivity) mContext).getSupportFragmentManager(), "activity_notice");
            }

            if (mContext instanceof VoiceSlideActivity) {
                ActivityNoticeDialogFragment.Companion.newInstance(VoiceRoomConfig.isDeedOwner() && VoiceRoomDataSourceManager.getInstance().selfIsMaster() || VoiceRoomDataSourceManager.getInstance().isTrustUser() || VoiceRoomDataSourceManager.getInstance().selfIsAdmin(),
                        VoiceRoomConfig.isDeedOwner() || VoiceRoomDataSourceManager.getInstance().selfIsAdmin()).show(((FragmentActivity) mContext).getSupportFragmentManager(), "activity_notice");
            }

        } else {
            FMNoticeDialog fmNoticeDialog = new FMNoticeDialog(mContext, VoiceRoomDataSourceManager.getInstance().selfIsMaster(), VoiceRoomConfig.getRoomId());
            fmNoticeDialog.show();
        }
    }

    /**
     * Shows the media button when the room shows media type and the user is not singing, and hides
     * it otherwise. The title is re-measured only when visibility actually changes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGMERoomTypeEvent(GMEEvent.GMERoomTypeEvent event) {

        if (!MusicCompanyConfig.isSing && VoiceRoomDataSourceManager.getInstance().showMediaType()) {
            // Compares against GONE and VISIBLE exactly, so an INVISIBLE button is left as is and
            // the title is not re-measured.
            if (ivMedia.getVisibility() == View.GONE) {
                ivMedia.setVisibility(View.VISIBLE);
                setMaxWidthTitle();
            }
        } else {
            if (ivMedia.getVisibility() == View.VISIBLE) {
                ivMedia.setVisibility(View.GONE);
                setMaxWidthTitle();
            }
        }
    }

    public void onResume() {
        // Can only reveal the gift-message dot. Nothing here hides it again.
        if (VoiceRoomDataSourceManager.getInstance().hasGiftMsg() && VoiceRoomDataSourceManager.getInstance().isHasNewMSG()) {
            ivMsgBob.setVisibility(View.VISIBLE);
        }
    }


    public void refreshApplySeatVisibility(boolean isVisibility) {
        if (isVisibility) {
            tvRankSeat.setVisibility(View.VISIBLE);
        } else {
            tvRankSeat.setVisibility(View.GONE);
        }
    }

    /**
     * Rooms without a media type hide the button and return. If the stored audio type is still 0,
     * the room's forMedia flag picks the icon and persists a default: 2 for media, 1 for call.
     * Later calls read the stored type instead. While singing, the icon is updated but visibility
     * and title width are left alone.
     */
    public void refreshGMEType() {

        if (!VoiceRoomDataSourceManager.getInstance().showMediaType()) {
            ivMedia.setVisibility(View.GONE);
            setMaxWidthTitle();
            return;
        }

        if (StoreUtils.getAudioType() == 0) {
            if (VoiceRoomDataSourceManager.getInstance().forMedia()) {
                ivMedia.setImageResource(R.drawable.ic_set_media);
                StoreUtils.setAudioType(2);
            } else {
                ivMedia.setImageResource(R.drawable.ic_set_call);
                StoreUtils.setAudioType(1);
            }
        } else {
            if (StoreUtils.isAudioTypeTwo()) {
                ivMedia.setImageResource(R.drawable.ic_set_media);
            } else {
                ivMedia.setImageResource(R.drawable.ic_set_call);
            }
        }

        if (!MusicCompanyConfig.isSing) {
            ivMedia.setVisibility(View.VISIBLE);
            setMaxWidthTitle();
        }

    }


    /**
     * Always re-measures the title afterwards, because the DJ button takes 69 dp of header width.
     */
    public void refreshShutDownDjVisibility(boolean isVisibility) {
        if (isVisibility) {
            shutDownDj.setVisibility(View.VISIBLE);
        } else {
            shutDownDj.setVisibility(View.GONE);
        }
        setMaxWidthTitle();
    }

    public void setRoomId(String roomId) {
        tvRoomId.setText("ID:" + roomId);
    }

    /**
     * Level 0 and lobby rooms return early, with no icon and no click handler. The click handler
     * is attached even when no icon id above 0 is found for the level.
     */
    public void setRoomLevel() {
        int level = VoiceRoomConfig.getRoomLevel();
        if (level == 0 || VoiceRoomConfig.isLobby()) {
            return;
        }
        int id = VoiceRoomDecorate.getRoomLevelIcon(level);
        if (id > 0) {
            roomLvIcon.setImageResource(id);
        }
        roomLvIcon.setOnClickListener(this::onRoomLevelClick);
    }

    public void setRoomPendand(RoomPendantBean bean) {
        // A null or empty pendant list changes nothing, so the banner views stay in whatever state
        // the layout gave them.
        if (bean.arr != null && !bean.arr.isEmpty()) {
            VoiceRoomConfig.setRoomPendand(bean);
            coverClose.setVisibility(View.VISIBLE);
            coverPager.setVisibility(View.VISIBLE);
            coverRnv.setVisibility(View.VISIBLE);
            HangCoverAdapter hangCoverAdapter = new HangCoverAdapter(mContext, bean.arr);
            // The start position is set before the adapter is attached. The dot indicator is sized
            // to the real item count.
            coverPager.setStartPosition(1);
            coverPager.setAdapter(hangCoverAdapter);
            coverRnv.setSmalItemCount(bean.arr.size());
            coverPager.setBannerGalleryEffect(0, 0, 0);
            coverPager.addPageTransformer(new ScaleInTransformer());
            coverPager.addOnPageChangeListener(new OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    coverRnv.setCurrentItem(position);
                    coverPosition = position;
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
            hangCoverAdapter.setOnBannerListener(this::onPendantItemClick);
            // A true flag means the banner is collapsed: the pager and dots are hidden and the
            // toggle shows the open icon. This overrides the VISIBLE calls above.
            if (VoiceRoomConfig.isIsPendantInBySW()) {
                coverPager.setVisibility(View.GONE);
                coverRnv.setVisibility(View.GONE);
                coverClose.setImageResource(R.drawable.ic_pendant_open);
            } else {
                coverPager.setVisibility(View.VISIBLE);
                coverRnv.setVisibility(View.VISIBLE);
                coverClose.setImageResource(R.drawable.ic_pendant_close);
            }
            coverClose.setOnClickListener(this::onPendantCloseClick);
        }

    }

    public void setRoomRankVisible(boolean visible, View.OnClickListener onClickListener) {
        tvRoomRank.setVisibility(visible ? View.VISIBLE : View.GONE);
        tvRoomRank.setOnClickListener(onClickListener);
        setMaxWidthTitle();
    }

    /**
     * An empty or null name shows "...". Names longer than five UTF-16 chars are cut, so
     * "Alexander" shows "Alexa...". The view is made visible when the animation starts and hidden
     * when it ends.
     */
    public void showComeIn(String userName) {
        if (TextUtils.isEmpty(userName)) {
            tvComeIn.setText(MessageUtils.getString(R.string.str_comein, "..."));
        } else {
            String result = userName;
            if (result.length() > 5) {
                result = result.substring(0, 5) + "...";
            }
            tvComeIn.setText(MessageUtils.getString(R.string.str_comein, result));
        }
        Animation animSet = AnimationUtils.loadAnimation(mContext, R.anim.voice_member_in);
        animSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                tvComeIn.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (tvComeIn != null) {
                    tvComeIn.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        tvComeIn.startAnimation(animSet);
    }

    /**
     * Dismisses the dialog first, then asks the socket helper to close disco dancing. It is
     * static, so it needs no header instance.
     */
    public static void dismissDiscoDancing(DiscoTipsDialog dialog) {
        dialog.dismiss();
        VoiceSocketHelper.closeDiscoDancing();
    }


    /**
     * In a disco room, the user confirms through a dialog that then calls dismissDiscoDancing. In
     * any other room the click just hides the button and re-measures the title.
     */
    private void onShutDownDjClick(View v) {
        if (VoiceRoomDataSourceManager.getInstance().isDiscoDancingRoom()) {

            DiscoTipsDialog dialog = new DiscoTipsDialog(shutDownDj.getContext());
            dialog.setTitles(R.string.str_disco_close_bundy);
            dialog.setTips(R.string.str_disco_whether_close_bundy);
            dialog.setConfirm(R.string.confirm, () -> dismissDiscoDancing(dialog));
            dialog.setCancel(R.string.str_cancel, () -> dialog.dismiss());
            dialog.show();

        } else {
            refreshShutDownDjVisibility(false);
        }
    }

    private void onRoomMembersClick(View v) {

        RoomMembersDialog dialog = new RoomMembersDialog(mContext, roomMembersContext);
        dialog.show();

    }

    public void updateTitle(String name) {
        tvTitle.setText(name);
    }

    public void updateOnLineNumber(int onLineCount) {
        tvOnLineNumber.setText(MessageUtils.getString(R.string.str_on_line, onLineCount));
    }


    /**
     * Disco rooms always report false, whatever isCallPet says.
     */
    public void showPetCall(boolean isCallPet) {
        if (VoiceRoomDataSourceManager.getInstance().isDiscoDancingRoom()) {
            FunctionBoxManager.INSTANCE.updateSummonPetsStatus(false);
            return;
        }
        FunctionBoxManager.INSTANCE.updateSummonPetsStatus(isCallPet);
    }

    /**
     * The monitor's callback is posted to the handler, so showFps updates the view from there.
     * Locale.US keeps the decimal point a dot, as in "FPS: 59.8".
     */
    private void onFpsChanged(float fps) {
        handler.postSafely(() -> showFps(fps));
    }

    public void showFps(float fps) {
        fpsView.setText(String.format(Locale.US, "FPS: %.1f", fps));
    }


    private void showBatteryInfo(String text) {
        batteryView.setText(text);
    }


    private void onNoticeClick(View v) {
        launchNoticeDialog();
    }


    private void onRoomPendantLoaded(RoomPendantBean bean) {
        setRoomPendand(bean);
    }

    /**
     * The clicked item and position are not used. The page opened comes from coverPosition.
     */
    private void onPendantItemClick(RoomPendantBean.RoomItem item, int position) {
        handler.postSafely(this::openPendantWeb);
    }

    private void openPendantWeb() {
        HalfScreenWebActivity.Companion.launch(mContext, coverPosition);
    }

    /**
     * Toggles between collapsed and expanded, writing the new state back to VoiceRoomConfig so
     * setRoomPendand applies it on the next load.
     */
    private void onPendantCloseClick(View v) {
        if (VoiceRoomConfig.isIsPendantInBySW()) {
            coverPager.setVisibility(View.VISIBLE);
            coverRnv.setVisibility(View.VISIBLE);
            coverClose.setImageResource(R.drawable.ic_pendant_close);
            VoiceRoomConfig.setIsPendantInBySW(false);
        } else {
            coverPager.setVisibility(View.GONE);
            coverRnv.setVisibility(View.GONE);
            coverClose.setImageResource(R.drawable.ic_pendant_open);
            VoiceRoomConfig.setIsPendantInBySW(true);
        }
    }

    private void roomPendantConfig() {
        // Requests the pendant list with the "audio" argument. The callback's arguments are passed
        // to onRoomPendantResult in swapped order, with the bean cast to RoomPendantBean.
        ApiManager.getRoomLinkList((e, bean) -> onRoomPendantResult((RoomPendantBean) bean, e), "audio");
    }

    private void onRoomLevelClick(View v) {
        // The URL is the request base plus the grade-instruction path and the current room id as a
        // query parameter.
        String url = new StringBuilder(Constant.getRequestUrl()).append("/room_grade_instruction?room_id=").append(VoiceRoomConfig.getRoomId()).toString();
        WebViewActivity.startWithTransparentTitle(contentView.getContext(), url);
    }

    /**
     * Errors and null beans are dropped without feedback. Success is posted through the handler
     * before setRoomPendand touches the banner views.
     */
    private void onRoomPendantResult(RoomPendantBean bean, Exception e) {
        if (e == null) {
            if (bean != null) {
                handler.postSafely(() -> onRoomPendantLoaded(bean));
            }
        }
    }

}
