/*
 * Binds one seat of a voice room to the child views found by id inside the container given to the
 * constructor, and exposes methods that show, hide and restyle those views. Construction looks up
 * each view, sets the seat-number badge from the position, and hides the status, button, vote and
 * progress widgets. The moment* methods check this seat's position, VoiceRoomConfig's spy-room
 * flag and its playing flag before writing a status label with a text color and background.
 * Listener setters forward taps on the head, ready, vote and end-speech views. clearStatus returns
 * the seat to its initial hidden state, and destroy drops view references and stops the progress
 * task.
 */
package cybemex.project.voice.element;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.AppResources;
import com.AppResources.ColorRes;
import com.AppResources.DrawableRes;
import com.AppResources.IdRes;
import com.AppResources.ImageRes;
import com.AppResources.LayoutRes;
import com.AppResources.StringRes;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.lang.reflect.Field;

import cybemex.project.common.component.BasicViewComponent;
import cybemex.project.common.CurrentRoomHolder;
import cybemex.project.common.utils.MessageUtils;
import cybemex.project.common.view.HeadDecorView;
import cybemex.project.common.view.VipNameView;
import cybemex.project.voice.config.VoiceRoomConfig;
import cybemex.project.voice.utils.PositionHelper;
import cybemex.project.voice.view.ProgressTrackBar;
import cybemex.project.voice.view.VoteNumberLayout;

/**
 * One instance per seat; initView dereferences every looked-up view except tvRole, so the
 * container must already hold the seat layout.
 */
public class VoiceChairUI extends BasicViewComponent {

    public static final String TAG = "VoiceChairUI";
    private ViewGroup chairContainer;
    /**
     * Taken from the container; used to inflate vote badges and to read role colors.
     */
    private Context mContext;

    /**
     * Returns null after destroy, which clears chairContainer.
     */
    public ViewGroup getChairContainer() {
        return chairContainer;
    }

    //View
    public HeadDecorView ivHead;
    /**
     * ivHead and tvName are public and are set to null by destroy, so showReady, hideReady,
     * stopSing, clearTipPrepare and updateUserRole throw NullPointerException if called after
     * destroy.
     */
    public VipNameView tvName;

    private ImageView ivChairNumber;
    private View ivBanMic;
    private View ivFreeStyle;
    private View ivStatusChecked;
    public ImageView ivSpeak;
    private TextView tvUserStatus;
    public View userContainer;
    private View btnReady;
    private View btnEndSpeech;
    private View btnVote;
    private View llOutCover;
    private View ivOutIcon;
    private VoteNumberLayout voteContainer;
    private ProgressTrackBar progressTrackBar;
    private View llStatus;
    private View ivShowKTV;
    private View ivShowSing;
    private View llMusicWaveContainer;
    public View llSpeakContainer;
    private ImageView ivMusicWave;
    private TextView tvRole;

    /**
     * Seat index; it picks the number badge and gates the moment*, turns and momentPrepare checks
     * through PositionHelper.
     */
    private int position;

    public interface OnChairClickListener {

        void onChairClick(View view);
    }

    /**
     * init runs inside the constructor, so every view lookup and the initial hiding happen before
     * any setter can be called.
     */
    public VoiceChairUI(ViewGroup viewGroup, int position) {
        chairContainer = viewGroup;
        this.position = position;
        this.mContext = viewGroup.getContext();
        init();
    }

    /**
     * Only the head avatar is clickable through this setter; a later call replaces the earlier
     * listener, and a null listener throws on the first tap.
     */
    public void setOnChairClickListener(OnChairClickListener listener) {
        ivHead.setOnClickListener((view) -> {
            listener.onChairClick(view);
        });
    }

    private void init() {
        initView();
        // initListener has no body, so taps reach callers only through the set*Listener methods.
        initListener();
    }

    /**
     * Each cast throws ClassCastException if an id resolves to a view of another type in the
     * inflated layout.
     */
    private void initView() {
        ivChairNumber = (ImageView) chairContainer.findViewById(IdRes.voice_chair_tag);
        ivHead = (HeadDecorView) chairContainer.findViewById(IdRes.iv_head_member);
        tvName = (VipNameView) chairContainer.findViewById(IdRes.tv_name_member);
        ivBanMic = chairContainer.findViewById(IdRes.voice_tag_ban_mic);
        llSpeakContainer = chairContainer.findViewById(IdRes.ll_voice_speak_container);
        ivSpeak = (ImageView) chairContainer.findViewById(IdRes.iv_voice_speak);
        ivFreeStyle = chairContainer.findViewById(IdRes.voice_tag_free_mic);
        userContainer = this.chairContainer.findViewById(IdRes.ll_user_container);
        tvUserStatus = (TextView) chairContainer.findViewById(IdRes.tv_status);
        btnReady = chairContainer.findViewById(IdRes.btn_ready);
        btnVote = chairContainer.findViewById(IdRes.btn_vote);
        btnEndSpeech = chairContainer.findViewById(IdRes.btn_end_speech);
        llOutCover = chairContainer.findViewById(IdRes.ll_voice_user_out);
        ivOutIcon = chairContainer.findViewById(IdRes.iv_user_out);
        voteContainer = (VoteNumberLayout) chairContainer.findViewById(IdRes.vote_num_layout);
        progressTrackBar = (ProgressTrackBar) chairContainer.findViewById(IdRes.progress_bar);
        llStatus = chairContainer.findViewById(IdRes.ll_status);
        ivStatusChecked = chairContainer.findViewById(IdRes.iv_status_checked);
        ivShowKTV = chairContainer.findViewById(IdRes.voice_tag_open_ktv);
        ivShowSing = chairContainer.findViewById(IdRes.voice_tag_sing);
        llMusicWaveContainer = chairContainer.findViewById(IdRes.ll_wave_container);
        ivMusicWave = (ImageView) chairContainer.findViewById(IdRes.iv_music_wave);
        tvRole = (TextView) chairContainer.findViewById(IdRes.role);

        // The badge is set first; the number badge and the ban-mic, free-mic, KTV and sing tags
        // are not in the hide list and keep their layout visibility.
        setChairNumber();
        //init status
        llSpeakContainer.setVisibility(View.GONE);
        llStatus.setVisibility(View.GONE);
        tvUserStatus.setVisibility(View.GONE);
        btnReady.setVisibility(View.GONE);
        btnVote.setVisibility(View.GONE);
        btnEndSpeech.setVisibility(View.GONE);
        llOutCover.setVisibility(View.GONE);
        ivOutIcon.setVisibility(View.GONE);
        voteContainer.setVisibility(View.GONE);
        progressTrackBar.setVisibility(View.GONE);
    }

    /**
     * The master seat gets the master badge; other positions up to 16 build a field name by
     * reflection, e.g. position 3 reads the static field "voice_tag_3"; above 16 the layout's
     * default image stays. A missing field only prints the stack trace and leaves the badge
     * unchanged.
     */
    private void setChairNumber() {
        if (PositionHelper.isMaster(position)) {
            ivChairNumber.setImageResource(ImageRes.voice_tag_master);
        } else if (position <= 16) {
            int resId;
            try {
                //如果不动态计算这里应该写成R.draw.voice_tag_0....
                Field field = ImageRes.class.getDeclaredField("voice_tag_" + String.valueOf(position));
                // Resource ids are static int fields, so the receiver passed to getInt is null.
                resId = field.getInt(null);
                ivChairNumber.setImageResource(resId);
            } catch (IllegalAccessException e) {
                ThrowableExtension.printStackTrace(e);
            } catch (NoSuchFieldException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
    }

    private void initListener() {

    }

    /**
     * Toggles only the ban-mic tag; openMic undoes it.
     */
    public void banMic() {
        ivBanMic.setVisibility(View.VISIBLE);
    }

    public void openMic() {
        ivBanMic.setVisibility(View.GONE);
    }

    public void openFreeStyle() {
        ivFreeStyle.setVisibility(View.VISIBLE);
    }

    public void closeFreeStyle() {
        ivFreeStyle.setVisibility(View.GONE);
    }

    public void likeRoom() {

    }

    /**
     * The yellow border overwrites any guest or admin color set by updateUserRole; hideReady and
     * clearTipPrepare reset it to "#19ffffff", white with an alpha of 0x19.
     */
    public void showReady() {
        btnReady.setVisibility(View.VISIBLE);
        ivHead.setBorderColor(Color.YELLOW);
    }

    public void hideReady() {
        btnReady.setVisibility(View.GONE);
        ivHead.setBorderColor(Color.parseColor("#19ffffff"));
    }

    public void showVote() {
        btnVote.setVisibility(View.VISIBLE);
    }

    public void hideVote() {
        btnVote.setVisibility(View.GONE);
    }

    public void showEndSpeech() {
        btnEndSpeech.setVisibility(View.VISIBLE);
    }

    public void hideEndSpeech() {
        btnEndSpeech.setVisibility(View.GONE);
    }

    public void showOut() {
        llOutCover.setVisibility(View.VISIBLE);
        ivOutIcon.setVisibility(View.VISIBLE);
    }

    public void hideOut() {
        llOutCover.setVisibility(View.GONE);
        ivOutIcon.setVisibility(View.GONE);
    }

    public void showKTV() {
        ivShowKTV.setVisibility(View.VISIBLE);
    }

    public void hideKTV() {
        ivShowKTV.setVisibility(View.GONE);
    }

    /**
     * The wave drawable is cast to AnimationDrawable; a null drawable skips the start, and a
     * drawable of another type throws ClassCastException.
     */
    public void sing() {
        ivShowSing.setVisibility(View.VISIBLE);
        llMusicWaveContainer.setVisibility(View.VISIBLE);
        AnimationDrawable animationDrawable = (AnimationDrawable) ivMusicWave.getDrawable();
        if (animationDrawable != null) {
            animationDrawable.start();
        }
    }

    /**
     * Stops the frame animation before hiding its container, and also clears any animation on the
     * head view.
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
     * When the task completes only the end-speech button is hidden; the bar stays visible until
     * hideProgressBar or endSpeech.
     */
    public void showProgressBar(int milliSec) {
        progressTrackBar.setVisibility(View.VISIBLE);
        progressTrackBar.startTask(milliSec, () -> {
            hideEndSpeech();
        });
    }

    public void hideProgressBar() {
        progressTrackBar.setVisibility(View.GONE);
    }

    /**
     * Shows only the text; because hideUserStatus hides the llStatus parent, the text stays unseen
     * until changeUserStatus makes the parent visible again.
     */
    public void showUserStatus() {
        tvUserStatus.setVisibility(View.VISIBLE);
    }

    public void hideUserStatus() {
        llStatus.setVisibility(View.GONE);
    }

    /**
     * Makes both the parent row and the text visible, so every moment* method that calls it shows
     * the row.
     */
    public void changeUserStatus(String status) {
        llStatus.setVisibility(View.VISIBLE);
        tvUserStatus.setVisibility(View.VISIBLE);
        tvUserStatus.setText(status);
    }

    /**
     * Calls isPlayer() without this seat's position, unlike momentPrepare; the ready button
     * appears only in a spy room that is not playing.
     */
    public void tipPrepare() {
        if (!PositionHelper.isPlayer()) {
            return;
        }
        if (!VoiceRoomConfig.isSpyRoom()) {
            return;
        }
        if (VoiceRoomConfig.isIsPlaying()) {
            return;
        }
        showReady();
    }

    /**
     * Resets only the border color; the ready button stays visible.
     */
    public void clearTipPrepare() {
        ivHead.setBorderColor(Color.parseColor("#19ffffff"));
    }

    /**
     * For a player seat in a spy room before play, replaces the ready button with a black "ready"
     * label; the color and background are set around changeUserStatus, which touches only text and
     * visibility.
     */
    public void momentPrepare() {
        if (!PositionHelper.isPlayer(position)) {
            return;
        }
        if (!VoiceRoomConfig.isSpyRoom()) {
            return;
        }
        if (VoiceRoomConfig.isIsPlaying()) {
            return;
        }
        hideReady();
        tvUserStatus.setTextColor(Color.BLACK);
        changeUserStatus(MessageUtils.getString(StringRes.str_voice_user_status_ready));
        tvUserStatus.setBackgroundResource(AppResources.DrawableRes.bg_voice_user_status_ready);
        ivStatusChecked.setVisibility(View.GONE);
    }

    /**
     * The reverse game-state check of momentPrepare: it runs only while playing, hides the vote
     * button and shows a white "vote" label.
     */
    public void momentVote() {
        if (!PositionHelper.isPlayer(position)) {
            return;
        }
        if (!VoiceRoomConfig.isSpyRoom()) {
            return;
        }
        if (!VoiceRoomConfig.isIsPlaying()) {
            return;
        }
        hideVote();
        tvUserStatus.setTextColor(Color.WHITE);
        changeUserStatus(MessageUtils.getString(StringRes.str_voice_user_status_vote));
        tvUserStatus.setBackgroundResource(DrawableRes.bg_voice_user_status_vote);
        ivStatusChecked.setVisibility(View.GONE);
    }

    /**
     * Has no position or room checks, so it marks any seat offline.
     */
    public void momentOffLine() {
        changeUserStatus(MessageUtils.getString(StringRes.str_voice_user_status_offline));
        tvUserStatus.setTextColor(Color.BLACK);
        tvUserStatus.setBackgroundResource(DrawableRes.bg_voice_user_status_offline);
        ivStatusChecked.setVisibility(View.GONE);
    }

    /**
     * Only the master seat in a spy room before play shows the "setting" label.
     */
    public void momentSetting() {
        if (!PositionHelper.isMaster(position)) {
            return;
        }
        if (!VoiceRoomConfig.isSpyRoom()) {
            return;
        }
        if (VoiceRoomConfig.isIsPlaying()) {
            return;
        }
        changeUserStatus(MessageUtils.getString(StringRes.str_voice_master_status_setting));
        tvUserStatus.setTextColor(Color.WHITE);
        tvUserStatus.setBackgroundResource(DrawableRes.bg_voice_master_status_setting);
        ivStatusChecked.setVisibility(View.GONE);
    }

    /**
     * Same checks as momentSetting; this is the only moment* method that shows the checked icon.
     */
    public void momentSetFinished() {
        if (!PositionHelper.isMaster(position)) {
            return;
        }
        if (!VoiceRoomConfig.isSpyRoom()) {
            return;
        }
        if (VoiceRoomConfig.isIsPlaying()) {
            return;
        }
        changeUserStatus(MessageUtils.getString(StringRes.str_voice_master_status_set_over));
        tvUserStatus.setTextColor(Color.WHITE);
        tvUserStatus.setBackgroundResource(DrawableRes.bg_voice_master_status_finished_set);
        ivStatusChecked.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the status row with empty text and keeps the previous color and background.
     */
    public void momentNothing() {
        changeUserStatus("");
    }

    public void out() {
        showOut();
    }

    /**
     * showReady must come after clearStatus, because clearStatus calls hideReady; reversing them
     * would leave the ready button hidden.
     */
    public void open() {
        hideOut();
        clearStatus();
        showReady();
    }

    /**
     * The parameter shadows the field, so the player check tests the voter's position, not this
     * seat's; e.g. voter 5 adds a badge reading "5". Each call adds another badge until
     * clearVoteInfo removes them all.
     */
    public void beVote(int position) {
        if (!PositionHelper.isPlayer(position) || !VoiceRoomConfig.isSpyRoom()) {
            return;
        }
        View view = LayoutInflater.from(mContext).inflate(LayoutRes.layout_voice_vote_number, null);
        ((TextView) view.findViewById(IdRes.tv_vote_number)).setText(String.valueOf(position));
        voteContainer.addVoteView(view);
        voteContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Removes every badge added by beVote and hides the container.
     */
    public void clearVoteInfo() {
        voteContainer.removeAllViews();
        voteContainer.setVisibility(View.GONE);
    }

    //speak 时间用完后结束发言.
    public void turns(int turnsAmount) {
        // Only player seats in a spy room show the turn bar; turnsAmount becomes the bar's maximum
        // progress, and startTask receives 0 rather than a duration as in showProgressBar.
        if (!PositionHelper.isPlayer(position)) {
            return;
        }
        if (!VoiceRoomConfig.isSpyRoom()) {
            return;
        }
        progressTrackBar.setVisibility(View.VISIBLE);
        progressTrackBar.setMaxProgress(turnsAmount);
        // On completion, with a current room the end-speech button is hidden only on the user's
        // own seat; with no room it is hidden unconditionally; any exception is printed, not
        // thrown.
        progressTrackBar.startTask(0, () -> {
            try {
                if (CurrentRoomHolder.getCurrentRoom() != null) {
                    if (PositionHelper.isSelfPosition(position)) {
                        hideEndSpeech();
                    }
                } else {
                    hideEndSpeech();
                }
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        });
        // Right after the bar starts, only the user's own seat shows the end-speech button, and
        // other seats or a missing room hide it.
        try {
            if (CurrentRoomHolder.getCurrentRoom() != null) {
                if (PositionHelper.isSelfPosition(position)) {
                    showEndSpeech();
                } else {
                    hideEndSpeech();
                }
            } else {
                hideEndSpeech();
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Stops the running task and hides the bar before hiding the button; the null check allows a
     * call after initView left the field null.
     */
    public void endSpeech() {
        if (progressTrackBar != null) {
            progressTrackBar.stopTask();
            progressTrackBar.setVisibility(View.GONE);
        }
        hideEndSpeech();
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
     * The ready tap is forwarded with the button still visible, unlike vote and end speech.
     */
    public void setOnPrepareClickListener(VoiceChairUI.OnPrepareClickListener listener) {
        this.btnReady.setOnClickListener(view -> {
            listener.onPrepareClick(view);
        });
    }

    /**
     * The button is hidden before the listener runs; a GONE view receives no taps, so it cannot be
     * voted again until showVote.
     */
    public void setOnVoteClickListener(VoiceChairUI.OnVoteClickListener listener) {
        this.btnVote.setOnClickListener((view) -> {
            hideVote();
            listener.onVoteClick(view);
        });
    }

    /**
     * Hides the button before forwarding, just as the vote setter does, so the listener fires once
     * per showEndSpeech.
     */
    public void setEndSpeechListener(VoiceChairUI.OnEndSpeechClickListener listener) {
        this.btnEndSpeech.setOnClickListener((view) -> {
            hideEndSpeech();
            listener.onEndSpeechClick(view);
        });
    }

    /**
     * Role 1 gets the yellow guest style and roles 2 and above the purple admin style, each with a
     * border width of 6; 0 or a negative role removes the border and hides the label; a layout
     * without the role view skips all of this.
     */
    public void updateUserRole(int role) {
        if (tvRole == null) {
            return;
        }
        // 1 = guest, 2 and above = admin
        if (role == 1) {
            tvRole.setVisibility(View.VISIBLE);
            ivHead.setBorderWidth(6);
            ivHead.setBorderColor(mContext.getResources().getColor(ColorRes.color_voice_guest_yellow));
            tvRole.setTextColor(mContext.getResources().getColor(ColorRes.color_voice_guest_yellow_text));
            tvRole.setText(StringRes.str_voice_room_setting_guest);
            tvRole.setBackgroundResource(ImageRes.ico_voice_guest);
            return;
        }
        if (role >= 2) {
            tvRole.setVisibility(View.VISIBLE);
            ivHead.setBorderWidth(6);
            ivHead.setBorderColor(mContext.getResources().getColor(ColorRes.color_voice_admin_purple));
            tvRole.setTextColor(mContext.getResources().getColor(ColorRes.color_voice_admin_purple_text));
            tvRole.setText(StringRes.str_voice_room_setting_admin_1);
            tvRole.setBackgroundResource(ImageRes.ico_voice_admin);
            return;
        }
        ivHead.setBorderWidth(0);
        tvRole.setVisibility(View.GONE);
    }

    /**
     * Only ivHead, tvName and chairContainer are nulled; the other view fields stay referenced,
     * and the progress task and vote container are stopped after the super call.
     */
    @Override
    public void destroy() {
        super.destroy();
        ivHead = null;
        tvName = null;
        chairContainer = null;
        if (progressTrackBar != null) {
            progressTrackBar.stopTask();
        }
        if (voteContainer != null) {
            voteContainer.destroy();
        }
    }

    /**
     * Hides each transient widget in turn, then updateUserRole(0) sets the border width to 0 and
     * hides the role label; the ban-mic, free-mic, KTV and sing tags are left as they are.
     */
    public void clearStatus() {
        hideReady();
        hideUserStatus();
        hideVote();
        hideOut();
        hideEndSpeech();
        hideProgressBar();
        clearVoteInfo();
        updateUserRole(0);
    }
}
