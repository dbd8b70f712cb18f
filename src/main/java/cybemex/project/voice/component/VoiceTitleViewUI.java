/*
 * Wraps a voice-room header that already sits inside a given ViewGroup. It looks up its child
 * views once when built, wires the notice and contribution buttons to dialogs, and offers setters
 * for the room title, id, level, online count, wifi icon and an entry banner. Another group of
 * methods drives one shared StatusCardView through the stages of a spy game: player word, host
 * vote tally, vote result, tie, bomb word and game over. Each of these first chooses which card
 * sections show, then sets the text, then stops or starts the countdown, and finally makes the
 * card visible. Visibility of the settings icon and spy buttons is worked out from PositionHelper
 * and VoiceRoomConfig at the moment of each call.
 */
package cybemex.project.voice.component;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.R;
import com.garteria.picture.ImageLoader;
import com.mirezo.action.Destroyable;

import java.util.Collections;
import java.util.List;

import cybemex.project.NoticeSwitch;
import cybemex.project.AppConfig;
import cybemex.project.common.utils.CountDownView;
import cybemex.project.common.utils.MessageUtils;
import cybemex.project.common.web.WebViewActivity;
import cybemex.project.fmroom.dialog.FMNoticeDialog;
import cybemex.project.voice.config.VoiceRoomConfig;
import cybemex.project.voice.dialog.VoiceRankDialog;
import cybemex.project.voice.manager.VoiceTopicManager;
import cybemex.project.voice.utils.PositionHelper;
import cybemex.project.voice.view.StatusCardView;

/**
 * Implements Destroyable so the holder can stop the entry animation and release the status card
 * through destroy.
 */
public class VoiceTitleViewUI implements Destroyable {

    /**
     * Used to build dialogs, load the entry animation and load the type icon; the room-level click
     * handler uses contentView's own context instead.
     */
    private Context mContext;
    private ViewGroup contentView;

    private View llOnLineContainer;
    private TextView tvComeIn;
    private TextView tvTitle;
    private View ivBack;
    private ImageView ivWifi;
    private TextView tvRoomId;
    private TextView tvOnLineNumber;
    private View ivSetting;
    private View ivShare;
    private Button btnSpySetting; // 设置卧底按钮
    private Button btnSpyStart; // 开始游戏按钮
    private StatusCardView statusCardView;
    private ImageView ivTypeIcon;

    private LinearLayout btnVoiceNotice;
    private LinearLayout btnVoiceContribute;

    private LinearLayout llNoticeContainer;

    private View llSpyBtnContainer;

    private TextView tvRoomLv;
    private View tvRoomInfo;

    /**
     * All lookups run at once in init, so viewGroup must already hold the header layout;
     * findViewById returns null for an id it cannot find, and that field then stays null.
     */
    VoiceTitleViewUI(Context context, ViewGroup viewGroup) {
        this.mContext = context;
        this.contentView = viewGroup;
        init();
    }

    private void init() {
        llOnLineContainer = contentView.findViewById(R.id.ll_online_container);
        tvComeIn = (TextView) contentView.findViewById(R.id.tv_come_in);
        tvTitle = (TextView) contentView.findViewById(R.id.tv_title);
        ivBack = contentView.findViewById(R.id.iv_back);
        ivWifi = (ImageView) contentView.findViewById(R.id.iv_wifi_icon);
        tvRoomId = (TextView) contentView.findViewById(R.id.tv_room_id);

        tvRoomLv = (TextView) contentView.findViewById(R.id.tv_room_lv);

        tvRoomInfo = contentView.findViewById(R.id.ll_room_info);

        tvOnLineNumber = (TextView) contentView.findViewById(R.id.tv_online_number);
        ivSetting = contentView.findViewById(R.id.iv_setting);
        ivShare = contentView.findViewById(R.id.iv_share);

        ivTypeIcon = (ImageView) contentView.findViewById(R.id.iv_voice_type_icon);

        llSpyBtnContainer = contentView.findViewById(R.id.ll_who_is_spy_btn_container);

        btnSpySetting = (Button) contentView.findViewById(R.id.btn_spy_setting);
        btnSpyStart = (Button) contentView.findViewById(R.id.btn_spy_start);

        statusCardView = (StatusCardView) contentView.findViewById(R.id.sc_voice_board);

        llNoticeContainer = (LinearLayout) contentView.findViewById(R.id.ll_voice_notice_container);
        btnVoiceNotice = (LinearLayout) contentView.findViewById(R.id.ll_voice_notice);
        btnVoiceContribute = (LinearLayout) contentView.findViewById(R.id.ll_voice_contribute);

        // Each click builds a new dialog instance, so nothing is kept open or reused between
        // clicks.
        btnVoiceNotice.setOnClickListener(v -> {
            new FMNoticeDialog(mContext, null).show();
        });
        btnVoiceContribute.setOnClickListener(v -> {
            new VoiceRankDialog(mContext).show();
        });

        // Reads NoticeSwitch only once, at construction; a later change to the switch takes effect
        // only through showNotice or hideNotice.
        switchNotice();
    }

    public void updateTitle(String title, String topicType) {
        tvTitle.setText(title);
        // The topic type is mapped to an icon URL; when no URL comes back, updateTypeIcon leaves
        // the previous icon in place.
        String url = VoiceTopicManager.getInstance().findTopicBgUrlByType(topicType);
        updateTypeIcon(url);
    }

    public void setRoomId(String roomId) {
        tvRoomId.setText(roomId);
    }


    /**
     * 设置房间 等级
     */
    public void setRoomLevel() {
        int roomLevel = VoiceRoomConfig.getRoomLevel();
        // A level of 0 or a lobby room hides the badge and removes the click listener, so the info
        // area no longer opens the level page.
        if (roomLevel == 0 || VoiceRoomConfig.isLobby()) {
            tvRoomLv.setVisibility(View.GONE);
            tvRoomInfo.setOnClickListener(null);
        } else {
            tvRoomLv.setVisibility(View.VISIBLE);
            // For example, room level 3 gives the badge text "LV.3".
            StringBuilder builder = new StringBuilder("LV.");
            builder.append(roomLevel);
            tvRoomLv.setText(builder.toString());
            // The room id is read on click, not when the level is set; for room id 123 the page
            // opened is BASE_URL + "/room_grade_instruction?room_id=123".
            tvRoomInfo.setOnClickListener((view) -> {
                StringBuilder url = new StringBuilder(AppConfig.BASE_URL);
                url.append("/room_grade_instruction");
                url.append("?");
                url.append("room_id=");
                url.append(VoiceRoomConfig.getRoomId());
                WebViewActivity.start(contentView.getContext(), url.toString());
            });
        }
    }

    public void updateOnLineNumber(int number) {
        tvOnLineNumber.setText(String.valueOf(number));
    }


    public void updateWifiState(boolean wifiIsConnect) {
        if (wifiIsConnect) {
            ivWifi.setImageResource(R.drawable.wifi_connect);
        } else {
            ivWifi.setImageResource(R.drawable.wifi_disconnect);
        }
    }


    public void showComeIn(String name) {
        // A null or empty name shows just "..." as the name part of the entry message.
        if (TextUtils.isEmpty(name)) {
            tvComeIn.setText(MessageUtils.getString(R.string.str_comein, "..."));
        } else {
            // Names longer than five characters keep their first five plus "...": "Alexander"
            // becomes "Alexa...", while "Tom" is shown whole.
            tvComeIn.setText(MessageUtils.getString(R.string.str_comein, name.length() > 5 ? name.substring(0, 5) + "..." : name));
        }
        Animation anim = AnimationUtils.loadAnimation(mContext, R.anim.voice_member_in);
        // The banner is shown when the animation starts and hidden when it ends, so it stays
        // visible only while it is animating.
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                tvComeIn.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // destroy sets tvComeIn to null, and this check keeps a late end callback from
                // touching it.
                if (tvComeIn != null) {
                    tvComeIn.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        tvComeIn.startAnimation(anim);
    }

    /**
     * These getters return the same view instances found in init, so callers can attach listeners
     * to them or change them directly.
     */
    public View getLlOnLineContainer() {
        return llOnLineContainer;
    }

    public TextView getTvTitle() {
        return tvTitle;
    }

    public View getIvBack() {
        return ivBack;
    }

    public ImageView getIvWifi() {
        return ivWifi;
    }

    public TextView getTvRoomId() {
        return tvRoomId;
    }

    public TextView getTvOnLineNumber() {
        return tvOnLineNumber;
    }

    public View getIvSetting() {
        return ivSetting;
    }

    public View getIvShare() {
        return ivShare;
    }


    public Button getBtnSpySetting() {
        return btnSpySetting;
    }

    public Button getBtnSpyStart() {
        return btnSpyStart;
    }


    public StatusCardView getStatusCardView() {
        return statusCardView;
    }

    /**
     * UI 部分
     */


    public void showPlayerCard(CharSequence word, CharSequence description, boolean showAlarm, int time) {
        // Player card: shows the word and its description, and hides the vote and system-message
        // sections.
        statusCardView.showVote(false);
        statusCardView.showSystemMsg(false);
        statusCardView.changeTitle(word);
        statusCardView.showWordDescription(true);
        statusCardView.changeYourWord(description);
        // A countdown starts only when showAlarm is true and time is positive; when it finishes it
        // hides the alarm and cancels itself. In every other case any running countdown is
        // stopped.
        if (showAlarm && time > 0) {
            statusCardView.showAlarm(true);
            statusCardView.initCountView(time, () -> {
                statusCardView.showAlarm(false);
                statusCardView.cancel();
            });
        } else {
            statusCardView.showAlarm(false);
            statusCardView.cancel();
        }
        statusCardView.setVisibility(View.VISIBLE);
    }

    /**
     * Host card: shows both vote texts, with the alarm hidden and any countdown stopped.
     */
    public void showMasterCard(String word, CharSequence voteSpy, CharSequence voteNotSpy, int time) {
        statusCardView.showWordDescription(false);
        statusCardView.showSystemMsg(false);
        statusCardView.changeTitle(word);
        statusCardView.showVote(true);
        statusCardView.changeVoteSpy(voteSpy);
        statusCardView.changeVoteGoodMan(voteNotSpy);
        statusCardView.showAlarm(false);
        statusCardView.cancel();
        statusCardView.setVisibility(View.VISIBLE);
    }

    public void showVoteResult(int voteIndex, String voteName, int time, CountDownView.CountDownFinish finish) {
        statusCardView.showWordDescription(false);
        statusCardView.showVote(false);
        statusCardView.showSystemMsg(true);
        statusCardView.changeTitle(MessageUtils.getString(R.string.str_voice_vote_result));
        // A voteIndex of -1 means nobody was voted out and shows the give-up message; any other
        // index is formatted with voteName into the vote-out message.
        if (voteIndex == -1) {
            statusCardView.changeSystemMsg(MessageUtils.getString(R.string.str_voice_vote_msg_give_up));
        } else {
            statusCardView.changeSystemMsg(MessageUtils.getString(R.string.str_voice_vote_msg_vote_out, voteIndex, voteName));
        }
        // A positive time shows the alarm and hands the caller's finish callback to the countdown;
        // zero or less stops any countdown and hides the alarm.
        if (time > 0) {
            statusCardView.showAlarm(true);
            statusCardView.initCountView(time, finish);
        } else {
            statusCardView.cancel();
            statusCardView.showAlarm(false);
        }
        statusCardView.setVisibility(View.VISIBLE);
    }


    public void showBombWord(int time, CountDownView.CountDownFinish finish) {
        statusCardView.showWordDescription(false);
        statusCardView.showVote(false);
        statusCardView.showSystemMsg(true);
        statusCardView.changeTitle(MessageUtils.getString(R.string.str_voice_spy_bomb_word));
        statusCardView.changeSystemMsg(MessageUtils.getString(R.string.str_voice_moment_bomb_word));
        // Any earlier countdown is stopped before a new one may start, and the alarm stays hidden
        // even when time is positive.
        statusCardView.cancel();
        statusCardView.showAlarm(false);
        if (time > 0) {
            statusCardView.initCountView(time, finish);
        }
        statusCardView.setVisibility(View.VISIBLE);
    }

    public void showBombWordResult(int time, boolean bombSuccess, CountDownView.CountDownFinish finish) {
        statusCardView.showWordDescription(false);
        statusCardView.showVote(false);
        statusCardView.showSystemMsg(true);
        statusCardView.changeTitle(MessageUtils.getString(R.string.str_voice_bomb_word_result));
        if (bombSuccess) {
            statusCardView.changeSystemMsg(MessageUtils.getString(R.string.str_voice_bomb_word_success));
        } else {
            statusCardView.changeSystemMsg(MessageUtils.getString(R.string.str_voice_bomb_word_failure));
        }
        // Same countdown handling as showBombWord: stop first, keep the alarm hidden, and restart
        // only when time is positive.
        statusCardView.cancel();
        statusCardView.showAlarm(false);
        if (time > 0) {
            statusCardView.initCountView(time, finish);
        }
        statusCardView.setVisibility(View.VISIBLE);
    }

    /**
     * The caller's title and message are shown as given, and any running countdown is stopped.
     */
    public void showTipMessage(String tip, String msg, CountDownView.CountDownFinish finish) {
        statusCardView.showWordDescription(false);
        statusCardView.showVote(false);
        statusCardView.showSystemMsg(true);
        statusCardView.changeTitle(tip);
        statusCardView.changeSystemMsg(msg);
        statusCardView.cancel();
        statusCardView.showAlarm(false);
        statusCardView.setVisibility(View.VISIBLE);
    }

    public void showPK(List<Integer> voteIndexList, int time, CountDownView.CountDownFinish finish) {
        // A null list or one with fewer than two seats leaves the card unchanged.
        if (voteIndexList == null || voteIndexList.size() < 2) {
            return;
        }
        statusCardView.showWordDescription(false);
        statusCardView.showVote(false);
        statusCardView.showSystemMsg(true);
        statusCardView.changeTitle(MessageUtils.getString(R.string.str_voice_vote_result));
        // Sorts the caller's own list in ascending order, so the caller sees the new order too.
        Collections.sort(voteIndexList);
        if (voteIndexList.size() == 2) {
            // For two seats, [5, 2] is sorted to [2, 5] and both numbers fill the two-seat tie
            // message.
            statusCardView.changeSystemMsg(MessageUtils.getString(R.string.str_voice_vote_msg_deuce, voteIndexList.get(0), voteIndexList.get(1)));
        } else {
            // For three or more seats, [7, 3, 5] builds "3、5、7、", and deleteCharAt drops the
            // single trailing separator to give "3、5、7".
            StringBuilder builder = new StringBuilder();
            for (Integer index : voteIndexList) {
                builder.append(index).append("、");
            }
            String indexText = builder.deleteCharAt(builder.length() - 1).toString();
            statusCardView.changeSystemMsg(MessageUtils.getString(R.string.str_voice_vote_msg_deuce_more, indexText));
        }
        if (time > 0) {
            statusCardView.showAlarm(true);
            statusCardView.initCountView(time, finish);
        } else {
            statusCardView.cancel();
            statusCardView.showAlarm(false);
        }
        statusCardView.setVisibility(View.VISIBLE);
    }


    /**
     * Both game-over cards stop any countdown and start a fixed countdown of 3 with no finish
     * callback, while the alarm stays hidden.
     */
    public void gameOverSpyWin() {
        statusCardView.showVote(false);
        statusCardView.showWordDescription(false);
        statusCardView.showSystemMsg(true);
        statusCardView.changeTitle(MessageUtils.getString(R.string.str_voice_game_over));
        statusCardView.changeSystemMsg(MessageUtils.getString(R.string.str_voice_spy_victory));
        statusCardView.cancel();
        statusCardView.showAlarm(false);
        statusCardView.initCountView(3, null);
        statusCardView.setVisibility(View.VISIBLE);
    }

    public void gameOverGoodWin() {
        statusCardView.showVote(false);
        statusCardView.showWordDescription(false);
        statusCardView.showSystemMsg(true);
        statusCardView.changeTitle(MessageUtils.getString(R.string.str_voice_game_over));
        statusCardView.changeSystemMsg(MessageUtils.getString(R.string.str_voice_good_victory));
        statusCardView.cancel();
        statusCardView.showAlarm(false);
        statusCardView.initCountView(3, null);
        statusCardView.setVisibility(View.VISIBLE);
    }

    /**
     * Stops the countdown, hides the alarm and removes the card from the layout.
     */
    public void resetStatusCard() {
        statusCardView.cancel();
        statusCardView.showAlarm(false);
        statusCardView.setVisibility(View.GONE);
    }


    /**
     * Master or owner-room users get the settings icon only when no game is running; during a game
     * it is left as it was, not hidden. Everyone else has it hidden. The spy buttons are then
     * worked out again.
     */
    public void showMasterUI() {
        if (showMasterUIFilter()) {
            if (!VoiceRoomConfig.isIsPlaying()) {
                showSetting();
            }
        } else {
            hideSetting();
        }
        showSpyButton();
    }


    /**
     * 显示房主UI的逻辑
     */
    private boolean showMasterUIFilter() {
        // True when the user is master by PositionHelper or the room is the user's own room.
        if (PositionHelper.isMaster() || VoiceRoomConfig.isIsOwnerRoom()) {
            return true;
        }
        return false;
    }

    public void showSetting() {
        ivSetting.setVisibility(View.VISIBLE);
    }

    public void hideSetting() {
        ivSetting.setVisibility(View.GONE);
    }


    /**
     * The spy button container shows only for the master in a spy room with no game running;
     * owning the room is not enough here.
     */
    public void showSpyButton() {
        if (PositionHelper.isMaster()) {
            if (VoiceRoomConfig.isSpyRoom() && !VoiceRoomConfig.isIsPlaying()) {
                llSpyBtnContainer.setVisibility(View.VISIBLE);
            } else {
                llSpyBtnContainer.setVisibility(View.GONE);
            }
        } else {
            llSpyBtnContainer.setVisibility(View.GONE);
        }
    }

    public void hideSpyButton() {
        llSpyBtnContainer.setVisibility(View.GONE);
    }


    /**
     * A null or empty URL leaves the current icon unchanged.
     */
    public void updateTypeIcon(String url) {
        if (!TextUtils.isEmpty(url)) {
            ImageLoader.loadImage(mContext, url, ivTypeIcon);
        }
    }

    /**
     * Hides the alarm and stops the countdown but leaves the card visible.
     */
    public void cancelAlarm() {
        statusCardView.showAlarm(false);
        statusCardView.cancel();
    }


    public void updateRoomLevel() {
        llSpyBtnContainer.setVisibility(View.GONE);
    }

    @Override
    public void destroy() {
        // Clears the running entry animation before dropping the field, so the banner is no longer
        // animated after destroy.
        if (tvComeIn != null) {
            tvComeIn.clearAnimation();
            tvComeIn = null;
        }
        // The card is destroyed, but the field keeps pointing to it.
        if (statusCardView != null) {
            statusCardView.destroy();
        }
    }

    /**
     * Shows or hides the notice container according to NoticeSwitch at the moment of the call.
     */
    private void switchNotice() {
        if (NoticeSwitch.isNoticeEnabled()) {
            showNotice();
        } else {
            hideNotice();
        }
    }


    public void showNotice() {
        llNoticeContainer.setVisibility(View.VISIBLE);
    }

    public void hideNotice() {
        llNoticeContainer.setVisibility(View.GONE);
    }

}
