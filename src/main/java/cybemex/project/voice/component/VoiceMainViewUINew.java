/*
 * Binds views that are already inflated in a voice room's main layout and keeps them in step with
 * room state: the music album card, an upload-progress button, a message-clear icon, a pet counter
 * and two debug labels. Most refresh methods read the user's role and room config from
 * VoiceRoomDataSourceManager and VoiceRoomConfig. They then push a numeric status into the shared
 * FunctionBoxManager singleton instead of changing views here. The constructor runs every lookup
 * and refresh once, so the parent must already hold all the referenced ids. After that, song
 * callbacks and player events drive the album card, and upload callbacks drive the progress
 * button.
 */
package cybemex.project.voice.component;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.R;
import com.garteria.EventPoster;
import com.garteria.ToolkitLogger;
import com.garteria.view.AIGCServiceCore;

import com.mirezo.action.Destroyable;

import musicplayer.MusicPlayerEvents;

import cybemex.project.common.engine.OrbitEngineManager;
import cybemex.project.common.event.UpdateConfigEvent;
import cybemex.project.common.functionbox.FunctionBoxManager;
import cybemex.project.common.utils.MessageUtils;
import cybemex.project.common.view.DrawerView;
import cybemex.project.music.MusicStock;
import cybemex.project.music.musiccompany.MusicCompanyManager;
import cybemex.project.music.view.MusicAlbumView;
import cybemex.project.voice.basic.ShareIsFirstComeIn;
import cybemex.project.voice.config.VoiceRoomConfig;
import cybemex.project.voice.contextpatch.AnonyFMPatchContext;
import cybemex.project.voice.dialog.VoiceDebugDialog;
import cybemex.project.voice.gif.BasicComponent;
import cybemex.project.voice.manager.datamanager.VoiceRoomDataSourceManager;
import cybemex.project.voice.view.FlexibleRecycleView;

public class VoiceMainViewUINew extends BasicComponent implements Destroyable {

    private final Context mContext;
    private final ViewGroup contentView;
    /**
     * Supplies the playing state, the song-info visibility flag and the song metadata that the
     * album card methods read.
     */
    private final AnonyFMPatchContext musicPlayContext;

    private ViewGroup mMessageContainer;
    private FlexibleRecycleView recyclerView;
    private TextView mPetCounter;
    private AppCompatTextView mTvNewMessageTips;
    private DrawerView mDrawerView;

    private MusicAlbumView albumView;

    private View voiceDdating;

    /**
     * Debug label showing the audio engine type and connection state; hidden unless a debug build
     * shows it.
     */
    private Button tvAudioType;
    private Button tvAudioTypeLotton;

    private ImageView ivClearMsg;

    private Button tvUploadProgress;

    int lotteryResultSize = 0;

    public VoiceMainViewUINew(Context context, ViewGroup parentView, AnonyFMPatchContext musicPlayContext) {
        this.mContext = context;
        this.contentView = parentView;
        this.musicPlayContext = musicPlayContext;
        // All lookups happen here, so every other method can assume its views are set once the
        // constructor returns.
        this.init();
    }

    private void init() {
        initView();
    }

    private void initView() {
        // The order matters: each view is looked up before the first call that uses it, for
        // example tvUploadProgress before retry, albumView before initMusicCD, and both debug
        // labels before closeDebug, or those calls would throw NullPointerException.
        mMessageContainer = contentView.findViewById(R.id.message_container);
        recyclerView = contentView.findViewById(R.id.list_message);
        mPetCounter = contentView.findViewById(R.id.pet_counter);
        ShareIsFirstComeIn.build(mContext);
        ivClearMsg = contentView.findViewById(R.id.iv_clear_msg);
        tvUploadProgress = contentView.findViewById(R.id.tv_upload_progress);
        // A tap asks the manager to retry and hides the button; it reappears only when
        // updateProgress or updateState is called again.
        tvUploadProgress.setOnClickListener(v -> {
            MusicCompanyManager.getInstance().retryUpload();
            refreshUploadUI(false);
        });
        // Only makes the upload button clickable; whether it is shown is left to refreshUploadUI.
        retry(true);
        refreshPKBtn();
        refreshFunctionKTV();
        refreshWhisperBtn();
        refreshFunctionVideo();
        refreshFunctionBirthday();
        refreshFunctionTheme();
        refreshFunctionRank();
        updateMessageDisplay();
        refreshRoomDecorate();
        refreshClearMsg(VoiceRoomDataSourceManager.getInstance().selfIsMaster());
        refreshFunctionGiftAnim();
        /** CD */
        albumView = contentView.findViewById(R.id.rl_music_stock);
        albumView.setMusicPlayContext(musicPlayContext);
        initMusicCD();
        refreshMusicConsole();
        tvAudioType = contentView.findViewById(R.id.tv_audio_type);
        tvAudioTypeLotton = contentView.findViewById(R.id.tv_audio_type_lotton);
        // The engine type is written first, then closeDebug hides both labels;
        // refreshDebugUI(false) shows them again in debug builds with the not-connected suffix.
        tvAudioType.setText(OrbitEngineManager.INSTANCE.getEngineType());
        closeDebug();
        refreshDebugUI(false);
        /** 抽屉 */
        mDrawerView = contentView.findViewById(R.id.dv);
        mTvNewMessageTips = contentView.findViewById(R.id.tv_new_message_tips);
    }

    /**
     * Searches the whole parent layout and returns null when the id is absent; the generic result
     * is cast to ViewGroup, so an id that names any other view type throws ClassCastException.
     */
    public ViewGroup findChairUIById(int id) {
        return contentView.findViewById(id);
    }

    public DrawerView getDrawerView() {
        return mDrawerView;
    }

    public TextView getPetCounterView() {
        return mPetCounter;
    }

    public FlexibleRecycleView getRecyclerView() {
        return recyclerView;
    }

    public AppCompatTextView getTvNewMessageTips() {
        return mTvNewMessageTips;
    }

    private boolean isRoomMaster() {
        return VoiceRoomDataSourceManager.getInstance().selfIsMaster();
    }

    private void startMusicAnim() {
        albumView.startMusicAnim();
    }

    private void stopMusicAnim() {
        albumView.stopMusicAnim();
    }

    public void closeDebug() {
        tvAudioType.setVisibility(View.GONE);
        tvAudioTypeLotton.setVisibility(View.GONE);
    }

    @Override
    public void destroy() {
        // Base cleanup runs first, then the drawer releases its own resources.
        super.destroy();
        mDrawerView.destroy();
    }

    //////////////////////////////////////////
    ////////////////MUSIC ANIM////////////////
    /////////////////////////////////////////

    //刷新CD
    public void refreshCD() {
        // Shown when the master has a non-empty song list and console support, or whenever music
        // plays. For example, a non-master listener during playback sees the card, and a master
        // with an empty list and no playback does not.
        boolean supportMusicConsole = isRoomMaster() && !MusicStock.INSTANCE.getSongList().isEmpty() && VoiceRoomConfig.getRight().supportMusicConsole();
        boolean isPlaying = musicPlayContext.isPlayingMusic();
        boolean visiable = supportMusicConsole || isPlaying;
        if (visiable) {
            albumView.show();
        } else {
            albumView.hide();
        }
    }

    public void handleMusicEvent(MusicPlayerEvents.StateEvent event) {
        // The checks are independent, not else-if, so an event that reports several states runs
        // each matching action in order. An event flagged both start and pause would start the
        // animation and then stop it.
        if (event.isStart()) {
            startMusicAnim();
        }
        if (event.isStop()) {
            stopMusicAnim();
        }
        if (event.isResume()) {
            startMusicAnim();
        }
        if (event.isPause()) {
            stopMusicAnim();
        }
    }

    //初始化CD
    public void initMusicCD() {
        // refreshCD decides visibility first; if music is playing, showPlayInfo then forces the
        // card visible anyway.
        refreshCD();
        if (musicPlayContext.isPlayingMusic()) {
            startMusicAnim();
            showPlayInfo();
            refreshSongInfo();
            refreshSongEditable(false);
        } else {
            stopMusicAnim();
        }
    }

    public void onSongRestore() {
        refreshCD();
        refreshSongInfo();
    }

    public void onSongStart() {
        refreshCD();
        refreshSongEditable(false);
        showPlayInfo();
        refreshSongInfo();
    }

    public void onSongStop(boolean isGame) {
        // In game mode the card is hidden unconditionally; otherwise refreshCD re-evaluates it, so
        // a master with songs queued keeps the card visible after playback stops.
        if (isGame) {
            albumView.clearSongInfo();
            albumView.stopMusicAnim();
            refreshSongEditable(false);
            albumView.hide();
        } else {
            albumView.clearSongInfo();
            albumView.stopMusicAnim();
            refreshSongEditable(false);
            refreshCD();
        }
    }

    /**
     * The parameter is a boxed Boolean, so passing null throws NullPointerException on unboxing.
     * Editing is enabled only for the master while music plays and song info is visible.
     */
    public void refreshSongEditable(Boolean isGame) {
        if (isGame) {
            albumView.editable(false);
        } else {
            if (isRoomMaster() && musicPlayContext.isPlayingMusic() && musicPlayContext.getSongInfoVisiable()) {
                albumView.editable(true);
            } else {
                albumView.editable(false);
            }
        }
    }

    public void refreshSongInfo() {
        if (musicPlayContext.getSongInfoVisiable()) {
            albumView.showSongInfo();
        } else {
            albumView.hideSongInfo();
        }
    }

    public void retry(boolean enable) {
        tvUploadProgress.setClickable(enable);
    }

    public void updateProgress(int progress) {
        refreshUploadUI(true);
        // The progress is formatted into the string resource and a literal percent sign is
        // appended through "%%"; progress 42 gives the formatted resource text followed by "%".
        tvUploadProgress.setText(String.format("%s%%", MessageUtils.getString(R.string.str_music_upload_ing, progress)));
    }

    public void updateState(String text) {
        refreshUploadUI(true);
        tvUploadProgress.setText(text);
    }


    /**
     * 点歌台状态刷新
     */
    public void refreshMusicConsole() {
        // The master gets 0 when the room rights allow opening the console, and 1 when they do not
        // or the rights object is null; everyone else gets 2.
        if (VoiceRoomDataSourceManager.getInstance().selfIsMaster()) {
            if (VoiceRoomConfig.getRight() != null && VoiceRoomConfig.getRight().openMusicConsole()) {
                FunctionBoxManager.INSTANCE.setMusicConsoleStatus(0);
            } else {
                FunctionBoxManager.INSTANCE.setMusicConsoleStatus(1);
            }
        } else {
            FunctionBoxManager.INSTANCE.setMusicConsoleStatus(2);
        }
    }

    /**
     * 专场模式
     */

    public void refreshWhisperBtn() {
        // A master in a wedding, spy or KTV room, one without the right to change whisper mode, or
        // one in a PK gets 1; any other master gets 0, and non-masters get 2.
        if (VoiceRoomDataSourceManager.getInstance().selfIsMaster()) {
            //房间主人看是否有开启专场功能的权限
            if (VoiceRoomConfig.isWeddingRoom()
                    || VoiceRoomConfig.isSpyRoom()
                    || VoiceRoomConfig.isIsKTV()
                    || (VoiceRoomConfig.getRight().canChangeWhisperMode() == false)
                    || VoiceRoomDataSourceManager.getInstance().isPKing()) {
                FunctionBoxManager.INSTANCE.setTheaterStatus(1);
            } else {
                FunctionBoxManager.INSTANCE.setTheaterStatus(0);
            }
        } else {
            //房间主人才有的功能
            FunctionBoxManager.INSTANCE.setTheaterStatus(2);
        }
    }

    /**
     * PK
     */
    public void refreshPKBtn() {
        // A master with PK support outside a spy room gets 1 and any other master gets 3;
        // non-masters get 0.
        if (VoiceRoomDataSourceManager.getInstance().selfIsMaster()) {
            //房主是否有权限PK
            if (VoiceRoomConfig.getRight() != null && VoiceRoomConfig.getRight().supportPK()
                    && !VoiceRoomConfig.isSpyRoom()) {
                FunctionBoxManager.INSTANCE.setPKLiveStatus(1);
            } else {
                FunctionBoxManager.INSTANCE.setPKLiveStatus(3);
            }
        } else {
            FunctionBoxManager.INSTANCE.setPKLiveStatus(0);
        }
        //相亲模式下不显示PK
        if (VoiceRoomConfig.getDating()) {
            FunctionBoxManager.INSTANCE.setPKLiveStatus(0);
        }
    }

    /**
     * KTV
     */
    public void refreshFunctionKTV() {
        // The master gets 1 in a KTV room and 2 otherwise; non-masters always get 0.
        if (VoiceRoomDataSourceManager.getInstance().selfIsMaster()) {
            if (VoiceRoomConfig.isIsKTV()) {
                FunctionBoxManager.INSTANCE.updateKTVStatus(1);
            } else {
                FunctionBoxManager.INSTANCE.updateKTVStatus(2);
            }
        } else {
            FunctionBoxManager.INSTANCE.updateKTVStatus(0);
        }
    }

    /**
     * 生日
     */
    public void refreshFunctionBirthday() {

    }

    /**
     * 主题
     */
    public void refreshFunctionTheme() {
        // Only the master also triggers the theme action, after its status is set to 0; others get
        // 2.
        if (VoiceRoomDataSourceManager.getInstance().selfIsMaster()) {
            FunctionBoxManager.INSTANCE.setThemeStatus(0);
            FunctionBoxManager.INSTANCE.setThemAction();
        } else {
            FunctionBoxManager.INSTANCE.setThemeStatus(2);
        }

    }

    /**
     * 视频
     */
    public void refreshFunctionVideo() {
        /**开启视频展示且自己是房主时才显示*/
        if (VoiceRoomConfig.getVideoDisplay() && VoiceRoomDataSourceManager.getInstance().selfIsMaster()) {
            /**是否有关闭视频权限*/
            if (VoiceRoomConfig.getVideoRight()) {
                // Status 1 means the master may close the video and 3 means the master may not;
                // non-masters and rooms without video display get 0.
                FunctionBoxManager.INSTANCE.updateVideoStatus(1);
            } else {
                FunctionBoxManager.INSTANCE.updateVideoStatus(3);
            }
        } else {
            FunctionBoxManager.INSTANCE.updateVideoStatus(0);
        }
    }

    public void showPlayInfo() {
        // Does nothing when no music is playing; otherwise it fills the card from the play context
        // and shows it even where refreshCD would hide it.
        if (!musicPlayContext.isPlayingMusic()) return;
        albumView.refreshSongInfo(musicPlayContext.getSongName(), musicPlayContext.getSongAuthor(), musicPlayContext.getSongImg());
        albumView.startMusicAnim();
        albumView.show();
    }

    public void setClearMsg(View.OnClickListener listener) {
        ivClearMsg.setOnClickListener(listener);
    }

    public void setDrawable() {
        albumView.setDrawable();
    }

    /**
     * 排位
     */
    public void refreshFunctionRank() {
        // Multi-screen rooms get 0 even for the master; otherwise the master gets 1 when rank is
        // open and 2 when it is not.
        if (VoiceRoomDataSourceManager.getInstance().selfIsMaster() && !VoiceRoomDataSourceManager.getInstance().isMultiScreen()) {
            if (VoiceRoomConfig.getRight().isRoomRankOpen()) {
                FunctionBoxManager.INSTANCE.updateRankStatus(1);
            } else {
                FunctionBoxManager.INSTANCE.updateRankStatus(2);
            }
        } else {
            FunctionBoxManager.INSTANCE.updateRankStatus(0);
        }
    }

    /**
     * 消息显示
     */
    public void updateMessageDisplay() {
        // Changes no view here; whatever subscribes to VoiceRoomEvent applies the message
        // settings.
        EventPoster.post(new UpdateConfigEvent.VoiceRoomEvent());
    }

    public void refreshRoomDecorate() {
        // True only for a master whose room has the decorate flag set; the second argument is
        // always null here.
        if (VoiceRoomDataSourceManager.getInstance().selfIsMaster() && VoiceRoomDataSourceManager.getInstance().getDecorate()) {
            FunctionBoxManager.INSTANCE.setRoomDecorateAnimStatus(true, null);
        } else {
            FunctionBoxManager.INSTANCE.setRoomDecorateAnimStatus(false, null);
        }
    }

    /**
     * 礼物动画
     */
    public void refreshFunctionGiftAnim() {
        // Passes the stored gift animation state straight through without checking the role.
        FunctionBoxManager.INSTANCE.updateGiftAnimStatus(VoiceRoomDataSourceManager.getInstance().getGiftAnimState());
    }

    public void refreshClearMsg(boolean master) {
        ivClearMsg.setVisibility(master ? View.VISIBLE : View.GONE);
    }

    public void refreshDebugUI(boolean ready) {
        // In non-debug builds nothing happens, so the labels stay hidden by the closeDebug call in
        // initView.
        boolean debug = ToolkitLogger.isDebug;
        if (debug) {
            if (debug) {
                showDebug(ready);
            } else {
                closeDebug();
            }
        }
    }

    public void refreshUploadUI(boolean show) {
        if (show) {
            tvUploadProgress.setVisibility(View.VISIBLE);
        } else {
            tvUploadProgress.setVisibility(View.GONE);
        }
    }

    public void setNewMsgTipsVisibility(boolean isShow) {
        mTvNewMessageTips.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    /**
     * Re-runs the function-box refreshes from initView, for example after a role change; the clear
     * icon, gift animation, message display and album card are left as they are.
     */
    public void showMasterUI() {
        refreshPKBtn();
        refreshFunctionKTV();
        refreshWhisperBtn();
        refreshFunctionVideo();
        refreshFunctionBirthday();
        refreshFunctionTheme();
        refreshFunctionRank();
        refreshMusicConsole();
        refreshRoomDecorate();
    }

    /**
     * 数字宠物
     **/

    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    public void onResume() {

    }

    public void setPetCounterPosition(float left, float top) {
        // Posting defers the work until the view is attached and has layout params; the cast
        // requires a FrameLayout parent. For left 100 and top 50, the top margin becomes 50 +
        // dp2px(4) and the start margin becomes 100 − dip2px(10), with the floats truncated before
        // the offsets are applied.
        mPetCounter.post(() -> {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mPetCounter.getLayoutParams();
            layoutParams.topMargin = (int) top + AIGCServiceCore.dp2px(4.0F);
            layoutParams.setMarginStart((int) left - AIGCServiceCore.dip2px(10.0F));
            mPetCounter.setLayoutParams(layoutParams);
        });
    }

    public void showDebug(boolean ready) {
        tvAudioType.setVisibility(View.VISIBLE);
        String stateText;
        // The suffix reflects the ready flag: the first string when connected, the second when
        // not.
        stateText = ready ? "已连接" : "未连接";

        tvAudioType.setText(OrbitEngineManager.INSTANCE.getEngineType() + stateText);
        tvAudioType.setOnClickListener(view -> {
            // The dialog takes the label's own context rather than the stored one.
            new VoiceDebugDialog(tvAudioType.getContext()).show();
        });

        tvAudioTypeLotton.setVisibility(View.VISIBLE);


        // Even an empty listener makes the label clickable, so taps on it are consumed without any
        // action.
        tvAudioTypeLotton.setOnClickListener(v -> {
        });
    }
}
