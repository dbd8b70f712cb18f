/*
 * Binds the views of one seat, found inside the given container, and turns room state into what
 * the seat shows. That includes the mic, sing, KTV, free-style, chorus, dating and live-video
 * tags, the chair number and role labels, and the look of the PK button. The seat position is
 * fixed at construction and decides the number text, whether role tags appear and the name size in
 * wedding rooms. Views are looked up once in the constructor, and destroy clears the name effect
 * and the Glide request and drops the view references.
 */
package cybemex.project.voice.element;

import android.graphics.drawable.Animatable;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.R;
import com.garteria.safe.GlideRequests;
import com.garteria.view.ScreenUtils;
import com.bumptech.glide.Glide;

import cybemex.project.common.component.BasicViewComponent;
import cybemex.project.common.effect.EffectsManager;
import cybemex.project.common.view.HeadDecorView;
import cybemex.project.common.view.MicDecorView;
import cybemex.project.common.view.VipNameView;
import cybemex.project.voice.config.VoiceRoomConfig;
import cybemex.project.voice.manager.VoiceTopicManager;
import cybemex.project.voice.manager.datamanager.VoiceRoomDataSourceManager;
import cybemex.project.voice.utils.PositionHelper;

public class VoiceChairUINew extends BasicViewComponent {

    public static final String TAG = "VoiceChairUINew";
    private View ivBanMic;

    private TextView ivChairNumber;

    private View llMusicWaveContainer;

    /**
     * Left public along with ivSpeak, tvName and userContainer, so callers may change these views
     * directly outside the methods here.
     */
    public HeadDecorView ivHead;

    public MicDecorView ivSpeak;
    public VipNameView tvName;

    private Button btnPk;

    public View userContainer;

    private View ivFreeStyle;

    private View ivShowKTV;

    private View ivShowSing;

    private ImageView ivMusicWave;

    private TextView tvRole;

    private ImageView ivRole;

    private ImageView ivDatingHeartbeat;

    private ImageView voiceSingBigChoose;

    /**
     * Set on the first showLiveVideoTag so later calls restart the loaded drawable instead of
     * starting another Glide load. hideLiveVideoTag does not reset it.
     */
    private boolean mLiveVideoTagAnimLoaded;
    private ImageView ivLiveVideoTag;

    private ViewGroup chairContainer;

    /**
     * Seat index. Seat 0 hides role tags and gets the smaller wedding name size,
     * PositionHelper.isMaster picks the house label, and 16 is the highest number shown.
     */
    private final int position;

    /**
     * The container must already hold the seat layout. initView casts the found views, so an id
     * bound to a different view type fails here with ClassCastException.
     */
    public VoiceChairUINew(ViewGroup container, int position) {
        this.chairContainer = container;
        this.position = position;
        init();
    }

    private void init() {
        initView();
        initListener();
    }

    /**
     * No listeners are set at construction; callers add them with setOnChairClickListener and
     * setDatingListener.
     */
    private void initListener() {
    }

    private void initView() {
        // findViewById gives null for an id not in the layout. Only the dating heart,
        // sing-big-choose and live-video tag are null-checked later.
        ivChairNumber = (TextView) chairContainer.findViewById(R.id.voice_chair_tag);
        ivHead = (HeadDecorView) chairContainer.findViewById(R.id.iv_head_member);
        tvName = (VipNameView) chairContainer.findViewById(R.id.tv_name_member);
        ivBanMic = chairContainer.findViewById(R.id.voice_tag_ban_mic);
        ivSpeak = (MicDecorView) chairContainer.findViewById(R.id.iv_voice_speak);
        ivFreeStyle = chairContainer.findViewById(R.id.voice_tag_free_mic);
        userContainer = chairContainer.findViewById(R.id.ll_user_container);
        ivShowKTV = chairContainer.findViewById(R.id.voice_tag_open_ktv);
        ivShowSing = chairContainer.findViewById(R.id.voice_tag_sing);
        llMusicWaveContainer = chairContainer.findViewById(R.id.ll_wave_container);
        ivMusicWave = (ImageView) chairContainer.findViewById(R.id.iv_music_wave);
        tvRole = (TextView) chairContainer.findViewById(R.id.tv_role);
        ivRole = (ImageView) chairContainer.findViewById(R.id.iv_role);
        btnPk = (Button) chairContainer.findViewById(R.id.btn_voice_pk);
        ivDatingHeartbeat = (ImageView) chairContainer.findViewById(R.id.iv_dating_heartbeat);
        voiceSingBigChoose = (ImageView) chairContainer.findViewById(R.id.voice_tag_sing_big_choose);
        ivLiveVideoTag = (ImageView) chairContainer.findViewById(R.id.iv_live_video_tag);
        // In the lobby the number tag keeps whatever the layout defines.
        if (!VoiceRoomConfig.isLobby()) {
            setChairNumber();
        }

        // Only in a wedding room with openNewMerry on, seat 0 gets scale 3.8 and every other seat
        // 4.0; elsewhere the layout's text size stays.
        if (VoiceRoomConfig.isWeddingRoom() && VoiceTopicManager.getInstance().getopenNewMerry()) {
            if (position == 0) {
                tvName.setTextSize(ScreenUtils.scaleSize(3.8F));
            } else {
                tvName.setTextSize(ScreenUtils.scaleSize(4.0F));
            }
        }

        tvName.clearWithPosition(position);
    }

    /**
     * The two blocks are independent, so the second one decides the result. In a video room that
     * is not a live-broadcast room, the master seat first gets the house label and is then hidden
     * by the voice-room branch. Non-master seats above 16 are left unchanged in every branch.
     */
    private void setChairNumber() {
        if (VoiceRoomDataSourceManager.getInstance().isVideoRoom()) {
            if (PositionHelper.isMaster(position)) {
                ivChairNumber.setVisibility(View.VISIBLE);
                ivChairNumber.setText(R.string.str_video_house);
            } else if (position <= 16) {
                ivChairNumber.setVisibility(View.VISIBLE);
                ivChairNumber.setText(String.valueOf(position));
            }
        }

        if (VoiceRoomDataSourceManager.getInstance().isVideoLiveBroadcastRoom()) {//视频直播房
            ivChairNumber.setBackgroundResource(R.drawable.bg_video_chair_number_video);
            if (PositionHelper.isMaster(position)) {
                ivChairNumber.setVisibility(View.VISIBLE);
                ivChairNumber.setText(R.string.str_video_house);
            } else if (position <= 16) {
                ivChairNumber.setVisibility(View.VISIBLE);
                ivChairNumber.setText(String.valueOf(position));
            }
        } else {//语音房
            if (PositionHelper.isMaster(position)) {
                ivChairNumber.setVisibility(View.GONE);
            } else if (position <= 16) {
                ivChairNumber.setVisibility(View.VISIBLE);
                ivChairNumber.setText(String.valueOf(position));
            }
        }
    }

    /**
     * Writes into the same ivRole and tvRole as updateUserRole, so the order of the two calls
     * matters.
     */
    public void updateUserLabel(String label) {
        EffectsManager.INSTANCE.getLabelEffectsManager().loadLabel(label, ivRole, tvRole);
    }

    /**
     * Role 1 shows the guest label, and any role of 2 or more shows the admin label, so role 3
     * also gives admin. Role 0 or below hides both views, as does seat 0 for any role.
     */
    public void updateUserRole(int role) {
        //位置 0 不显示角色标签
        if (position == 0) {
            tvRole.setVisibility(View.GONE);
            ivRole.setVisibility(View.GONE);
        } else if (role == 1) {
            // 是否是嘉宾
            tvRole.setVisibility(View.VISIBLE);
            ivRole.setVisibility(View.VISIBLE);

            tvRole.setText(R.string.room_guest);
            ivRole.setImageResource(R.drawable.label_jiabin);
        } else if (role >= 2) {
            // 是否是管理员
            tvRole.setVisibility(View.VISIBLE);
            ivRole.setVisibility(View.VISIBLE);

            tvRole.setText(R.string.str_voice_room_setting_admin_1);
            ivRole.setImageResource(R.drawable.label_guanli);
        } else {
            tvRole.setVisibility(View.GONE);
            ivRole.setVisibility(View.GONE);
        }
    }


    /**
     * Starts only when not already running, so repeated shows do not restart it. A drawable that
     * is not Animatable is left alone.
     */
    private void startLiveVideoTagAnim() {
        Drawable drawable = ivLiveVideoTag.getDrawable();
        if (drawable instanceof Animatable) {
            if (!((Animatable) drawable).isRunning()) {
                ((Animatable) drawable).start();
            }
        }
    }

    private void stopLiveVideoTagAnim() {
        Drawable drawable = ivLiveVideoTag.getDrawable();
        if (drawable instanceof Animatable) {
            ((Animatable) drawable).stop();
        }
    }


    /**
     * Only the head view gets this click, and the listener receives that head view.
     */
    public void setOnChairClickListener(OnChairClickListener listener) {
        ivHead.setOnClickListener(listener::onChairClick);
    }

    /**
     * The lambda captures the seat position, so the listener learns which seat's heart was tapped.
     * Nothing is set when the heart view is absent.
     */
    public void setDatingListener(OnSetDatingListener listener) {
        if (ivDatingHeartbeat != null) {
            ivDatingHeartbeat.setOnClickListener(view -> listener.onSetDatingListener(position));
        }

    }

    public void openMic() {
        ivBanMic.setVisibility(View.GONE);
    }

    /**
     * Resets the image to the off heart before hiding, so the next showDating shows off until
     * setDating runs.
     */
    public void hideDating() {
        if (ivDatingHeartbeat != null) {
            ivDatingHeartbeat.setImageResource(R.drawable.iv_dating_heartbeat_off);
            ivDatingHeartbeat.setVisibility(View.GONE);
        }
    }

    public void showDating() {
        if (ivDatingHeartbeat != null) {
            ivDatingHeartbeat.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Changes only the image; visibility is left to showDating and hideDating.
     */
    public void setDating() {
        if (ivDatingHeartbeat != null) {
            ivDatingHeartbeat.setImageResource(R.drawable.iv_dating_heartbeat_on);
        }
    }

    public void likeRoom() {
    }

    public void banMic() {
        ivBanMic.setVisibility(View.VISIBLE);
    }

    public void openFreeStyle() {
        ivFreeStyle.setVisibility(View.VISIBLE);
    }

    public void closeFreeStyle() {
        ivFreeStyle.setVisibility(View.GONE);
    }

    public void showKTV() {
        ivShowKTV.setVisibility(View.VISIBLE);
    }

    public void hideKTV() {
        ivShowKTV.setVisibility(View.GONE);
    }

    /**
     * The first call loads the frame drawable through Glide. Later calls reuse what is already in
     * the view and restart it if it is Animatable.
     */
    public void showLiveVideoTag() {
        if (ivLiveVideoTag == null) {
            return;
        }

        ivLiveVideoTag.setVisibility(View.VISIBLE);
        if (mLiveVideoTagAnimLoaded) {
            startLiveVideoTagAnim();
            return;
        }

        mLiveVideoTagAnimLoaded = true;
        ((GlideRequests) Glide.with(ivLiveVideoTag))
                .load(R.drawable.ic_frame_view_video)
                .into(ivLiveVideoTag);
    }

    /**
     * Hiding also stops the animation, while the loaded drawable stays in place for the next show.
     */
    public void hideLiveVideoTag() {
        if (ivLiveVideoTag == null) {
            return;
        }

        ivLiveVideoTag.setVisibility(View.GONE);
        stopLiveVideoTagAnim();
    }


    public void showChorus() {
        if (voiceSingBigChoose != null) {
            voiceSingBigChoose.setVisibility(View.VISIBLE);
        }
    }

    public void hideChorus() {
        if (voiceSingBigChoose != null) {
            voiceSingBigChoose.setVisibility(View.GONE);
        }
    }

    /**
     * The wave drawable is cast to AnimationDrawable. With no drawable the tag and container still
     * become visible, but nothing animates.
     */
    public void sing() {
        ivShowSing.setVisibility(View.VISIBLE);
        llMusicWaveContainer.setVisibility(View.VISIBLE);
        AnimationDrawable animationDrawable = (AnimationDrawable) ivMusicWave.getDrawable();
        if (animationDrawable == null) {
            return;
        }

        animationDrawable.start();
    }

    /**
     * Undoes sing and also clears any animation on the head view. The wave is stopped before its
     * container is hidden.
     */
    public void stopSing() {
        ivShowSing.setVisibility(View.GONE);
        ivHead.clearAnimation();
        AnimationDrawable animationDrawable = (AnimationDrawable) ivMusicWave.getDrawable();
        if (animationDrawable != null) {
            animationDrawable.stop();
        }

        llMusicWaveContainer.setVisibility(View.GONE);
    }

    /**
     * Does nothing. The tag's visibility is changed only by the two setChairNumber methods.
     */
    public void hideChairNumber() {
    }

    /**
     * Width becomes WRAP_CONTENT so the tag sizes to the given text instead of keeping its
     * previous width.
     */
    public void setChairNumber(String number) {
        ivChairNumber.setVisibility(View.VISIBLE);
        ViewGroup.LayoutParams layoutParams = ivChairNumber.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        ivChairNumber.setLayoutParams(layoutParams);
        ivChairNumber.setText(number);
    }

    /**
     * The only PK state that reacts to taps. Setting the listener makes the button clickable again
     * after other states turned that off, and a null runnable makes a tap do nothing.
     */
    public void showPKVoteCan(Runnable runnable) {
        btnPk.setVisibility(View.VISIBLE);
        btnPk.setBackgroundResource(R.drawable.bg_voice_pk_btn);
        btnPk.setText(R.string.str_voice_vote);
        btnPk.setOnClickListener(v -> {
            if (runnable != null) {
                runnable.run();
            }
        });
    }

    /**
     * Shows only the popular tag image, with the text cleared and taps disabled. The listener from
     * showPKVoteCan stays attached but cannot fire while the button is not clickable.
     */
    public void showPKPopular() {
        btnPk.setVisibility(View.VISIBLE);
        btnPk.setBackgroundResource(R.mipmap.ic_pk_popular_tag_new);
        btnPk.setText("");
        btnPk.setClickable(false);
    }

    public void showPKVoted() {
        btnPk.setVisibility(View.VISIBLE);
        btnPk.setBackgroundResource(R.drawable.bg_voice_pk_btn_normal);
        btnPk.setText(R.string.str_pk_voted);
        btnPk.setClickable(false);
    }

    /**
     * Same vote text as showPKVoteCan, but with the pressed background and no taps.
     */
    public void showPKVotedGray() {
        btnPk.setVisibility(View.VISIBLE);
        btnPk.setBackgroundResource(R.drawable.bg_voice_pk_btn_press);
        btnPk.setText(R.string.str_voice_vote);
        btnPk.setClickable(false);
    }

    public void hidePkVoteBtn() {
        btnPk.setVisibility(View.GONE);
    }

    /**
     * Clearing through Glide releases the live-video tag's request before that reference is
     * dropped. Afterwards ivHead, tvName, chairContainer and ivLiveVideoTag are null, so calls
     * that use the head, name or container must come before this.
     */
    @Override
    public void destroy() {
        super.destroy();
        if (tvName != null) {
            tvName.clearNameEffect();
        }

        if (ivLiveVideoTag != null) {
            ((GlideRequests) Glide.with(ivLiveVideoTag)).clear(ivLiveVideoTag);
            ivLiveVideoTag = null;
        }

        ivHead = null;
        tvName = null;
        chairContainer = null;
    }

    /**
     * Returns null once destroy has run.
     */
    public ViewGroup getChairContainer() {
        return chairContainer;
    }

    public interface OnPrepareClickListener {
        void onPrepareClick(View view);
    }

    public interface OnVoteClickListener {
        void onVoteClick(View view);
    }

    public interface OnEndSpeechClickListener {
        void onEndSpeechClick(View view);
    }

    /**
     * setOnChairClickListener adapts this through a method reference, so the callback receives the
     * head view.
     */
    public interface OnChairClickListener {
        void onChairClick(View view);
    }

    public interface OnSetDatingListener {
        void onSetDatingListener(int position);
    }

}
