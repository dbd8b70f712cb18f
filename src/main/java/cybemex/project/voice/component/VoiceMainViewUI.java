/*
 * Binds the voice room's main layout views once at construction and exposes show/hide, text and
 * listener setters for a controller to drive. The constructor runs initView and then initListener,
 * so every view is looked up before any listener is attached. initView also sets the starting
 * chair rows, the first-visit tag, the debug label and the upload button. Clicks on the topic
 * input row and the save button arrive in onClick and go to listeners set from outside. The
 * change-title dialog is created lazily and released in destroy. Room and seat state is read from
 * VoiceRoomConfig, PositionHelper and ShareIsFirstComeIn rather than kept here.
 */
package cybemex.project.voice.component;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.R;
import com.garteria.PLog;
import com.mirezo.action.Destroyable;

import cybemex.project.common.effect.emoticon.EffectEvent;
import cybemex.project.common.engine.OrbitEngineManager;
import cybemex.project.common.utils.MessageUtils;
import cybemex.project.voice.basic.ShareIsFirstComeIn;
import cybemex.project.voice.config.VoiceRoomConfig;
import cybemex.project.voice.dialog.VoiceChangeTitleDialog;
import cybemex.project.voice.gif.BasicComponent;
import cybemex.project.voice.musiccompany.MusicCompanyManager;
import cybemex.project.voice.utils.PositionHelper;
import cybemex.project.voice.view.PraiseView;

import org.greenrobot.eventbus.EventBus;

public class VoiceMainViewUI extends BasicComponent implements View.OnClickListener, Destroyable {

    private Context mContext;
    private ViewGroup contentView;

    /**
     * The four chair rows are shown or hidden together by updateChairNumber according to the
     * configured maximum chair count.
     */
    private View llFirstRow;
    private View llSecondRow;
    private View llThirdRow;
    private View llFourRow;

    /**
     * Shown by showSmallGame only while the user is up on a seat; a click posts a game emoticon
     * event on the default EventBus.
     */
    private View passView;
    private Button tvAudioType;
    private ListView listMsg;
    private ImageView btnToBottom;

    private Button btnRedPacket;

    private TextView mTopic;
    /**
     * Shown only for the master in showMasterUI, and hidden again by hideChangeTitle.
     */
    private View mTopicImage; //change title.
    private PraiseView praiseView;

    private View redPacket;
    private View redPacketNew;
    private View broadcastBtn;
    private Button tvUploadProgress;

    private View btnSendImage;

    /**
     * Made visible only the first time onResume finds no recorded visit; every later call hides
     * it.
     */
    private View viewComeInTag;

    //切换主题
    private View.OnClickListener onChangeTitleClickedListener;
    /**
     * Called from onClick with txtTopicContent as its view argument, so the listener can read the
     * typed topic from it.
     */
    private View.OnClickListener onSaveTitleClickedListener;

    //switch topic
    private VoiceChangeTitleDialog changeTitleDialog;

    /**
     * Stays visible for master and non-master alike in showMasterUI, but KTV rooms hide it there
     * afterwards.
     */
    private View flChangeTitleContainer;

    private View llInputRoomTopic;
    private View llInputRoomTopicActive;

    private EditText txtTopicContent;
    private TextView tvTopicLength;
    private Button btnSaveTopic;

    /**
     * Both arguments are stored before init runs, because initView looks up every view through
     * contentView and inflates the header with mContext.
     */
    public VoiceMainViewUI(Context context, ViewGroup contentView) {
        mContext = context;
        this.contentView = contentView;
        init();
    }

    private void init() {
        initView();
        initListener();
    }

    private void initView() {
        //换主题
        flChangeTitleContainer = contentView.findViewById(R.id.fl_change_title_container);
        llInputRoomTopic = contentView.findViewById(R.id.ll_input_room_topic);
        llInputRoomTopicActive = contentView.findViewById(R.id.ll_input_room_topic_active);
        txtTopicContent = (EditText) contentView.findViewById(R.id.txt_topic_content);
        tvTopicLength = (TextView) contentView.findViewById(R.id.tv_topic_length);
        btnSaveTopic = (Button) contentView.findViewById(R.id.btn_save_topic);

        listMsg = (ListView) contentView.findViewById(R.id.list_message);

        praiseView = (PraiseView) contentView.findViewById(R.id.praise_view);
        //small game pass
        passView = contentView.findViewById(R.id.pass_view);
        //redpacket
        redPacket = contentView.findViewById(R.id.red_packet);
        btnRedPacket = (Button) contentView.findViewById(R.id.btn_red_packet);
        //redpacket new
        redPacketNew = contentView.findViewById(R.id.red_packet_new);
        // topic
        mTopic = (TextView) contentView.findViewById(R.id.tv_topic);
        //change title.
        mTopicImage = contentView.findViewById(R.id.tv_topic_edit);
        //send image. [master]
        btnSendImage = contentView.findViewById(R.id.send_image);
        // The warning layout is inflated without a parent and added as a header row above the chat
        // messages in listMsg.
        listMsg.addHeaderView(LayoutInflater.from(mContext).inflate(R.layout.layout_voice_warn, null));
        //chair ui
        llFirstRow = contentView.findViewById(R.id.ll_first_row);
        llSecondRow = contentView.findViewById(R.id.ll_second_row);
        llThirdRow = contentView.findViewById(R.id.ll_third_row);
        llFourRow = contentView.findViewById(R.id.ll_four_row);

        broadcastBtn = contentView.findViewById(R.id.brocast_btn);

        // The rows must already be looked up at this point, because updateChairNumber writes their
        // visibility without a null check.
        updateChairNumber();

        viewComeInTag = contentView.findViewById(R.id.view_tag_come_in);
        // build(mContext) runs before onResume, which queries and updates ShareIsFirstComeIn to
        // decide the come-in tag.
        ShareIsFirstComeIn.build(mContext);
        onResume();

        //refresh debug

        tvAudioType = (Button) contentView.findViewById(R.id.tv_audio_type);
        // The engine type is written first and the label is then hidden; refreshDebugUI(false)
        // shows it again with the not-connected suffix only when Logger.isDebug is set.
        tvAudioType.setText(OrbitEngineManager.INSTANCE.getEngineType());
        closeDebug();
        refreshDebugUI(false);

        btnToBottom = (ImageView) contentView.findViewById(R.id.btn_to_bottom);

        tvUploadProgress = (Button) contentView.findViewById(R.id.tv_upload_progress);
        // A click cancels the running music upload in MusicCompanyManager and hides the progress
        // button; updateProgress or updateState show it again.
        tvUploadProgress.setOnClickListener(v -> {
            MusicCompanyManager.getInstance().cancelUpload();
            refreshUploadUI(false);
        });
        // The button starts out clickable, so a click can cancel the upload until retry(false) is
        // called.
        retry(true);
    }

    public void refreshDebugUI(boolean isConnect) {
        if (Logger.isDebug) {
            if (Logger.isDebug) {
                showDebug(isConnect);
            } else {
                closeDebug();
            }
        }
    }

    /**
     * Makes the label visible and appends one of two fixed status texts to the engine type,
     * picking the first when isReconnect is true.
     */
    public void showDebug(boolean isReconnect) {
        tvAudioType.setVisibility(View.VISIBLE);
        String showConnect = "";
        if (isReconnect) {
            showConnect = "已连接";
        } else {
            showConnect = "未连接";
        }
        tvAudioType.setText(OrbitEngineManager.INSTANCE.getEngineType() + showConnect);
    }

    public void closeDebug() {
        tvAudioType.setVisibility(View.GONE);
    }

    /**
     * Each supported count shows one more row than the next lower one: 16 shows all four rows, 12
     * shows three, 8 two, 4 one and 0 none. Any other count matches no branch and leaves the rows
     * as they were.
     */
    public void updateChairNumber() {
        if (VoiceRoomConfig.getMaxChairNumber() == 16) {
            llFirstRow.setVisibility(View.VISIBLE);
            llSecondRow.setVisibility(View.VISIBLE);
            llThirdRow.setVisibility(View.VISIBLE);
            llFourRow.setVisibility(View.VISIBLE);
        }
        if (VoiceRoomConfig.getMaxChairNumber() == 12) {
            llFirstRow.setVisibility(View.VISIBLE);
            llSecondRow.setVisibility(View.VISIBLE);
            llThirdRow.setVisibility(View.VISIBLE);
            llFourRow.setVisibility(View.GONE);
        }
        if (VoiceRoomConfig.getMaxChairNumber() == 8) {
            llFirstRow.setVisibility(View.VISIBLE);
            llSecondRow.setVisibility(View.VISIBLE);
            llThirdRow.setVisibility(View.GONE);
            llFourRow.setVisibility(View.GONE);
        }
        if (VoiceRoomConfig.getMaxChairNumber() == 4) {
            llFirstRow.setVisibility(View.VISIBLE);
            llSecondRow.setVisibility(View.GONE);
            llThirdRow.setVisibility(View.GONE);
            llFourRow.setVisibility(View.GONE);
        }
        if (VoiceRoomConfig.getMaxChairNumber() == 0) {
            llFirstRow.setVisibility(View.GONE);
            llSecondRow.setVisibility(View.GONE);
            llThirdRow.setVisibility(View.GONE);
            llFourRow.setVisibility(View.GONE);
        }
    }


    public void initLikeCount(int count) {
        praiseView.initPraiseCount(count);
    }

    private void initListener() {
        llInputRoomTopic.setOnClickListener(this);
        btnSaveTopic.setOnClickListener(this);

        // Keeps the length counter in step with the topic field, counting characters after trim;
        // for example "  hi " gives "2/15".
        txtTopicContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int end) {
                String content = charSequence.toString().trim();
                if (TextUtils.isEmpty(content)) {
                    tvTopicLength.setText("0/15");
                }
                tvTopicLength.setText(content.length() + "/" + 15);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        passView.setOnClickListener((v) -> {
            EventBus.getDefault().post(new EffectEvent("show_game_emoticon"));
        });
    }

    /**
     * Dismisses the dialog if it is showing, then destroys it and clears the field, so a later
     * showChangeTitleUI builds a new one.
     */
    private void destroyDialog() {
        if (changeTitleDialog != null) {
            if (changeTitleDialog.isShowing()) {
                changeTitleDialog.dismiss();
            }
            changeTitleDialog.destroy();
            changeTitleDialog = null;
        }
    }

    /**
     * The first call records the visit, so the tag appears on that call only; for instance, the
     * call made from initView on a first visit shows it, and a later resume hides it.
     */
    public void onResume() {
        if (ShareIsFirstComeIn.hadComeIn()) {
            viewComeInTag.setVisibility(View.GONE);
        } else {
            viewComeInTag.setVisibility(View.VISIBLE);
            ShareIsFirstComeIn.recordComeIn();
        }
    }

    private void showSmallGame() {
        if (PositionHelper.isUpSeat()) {
            passView.setVisibility(View.VISIBLE);
        } else {
            passView.setVisibility(View.GONE);
        }
    }

    /**
     * The master gets the send-image button and the title edit icon; others lose both. The
     * small-game entry is then updated from the seat state. The KTV check comes last so it
     * overrides the container visibility set above.
     */
    public void showMasterUI() {
        if (PositionHelper.isMaster()) {
            btnSendImage.setVisibility(View.VISIBLE);
            flChangeTitleContainer.setVisibility(View.VISIBLE);
            mTopicImage.setVisibility(View.VISIBLE);
        } else {
            flChangeTitleContainer.setVisibility(View.VISIBLE);
            mTopicImage.setVisibility(View.GONE);
            btnSendImage.setVisibility(View.GONE);
        }
        showSmallGame();

        if (VoiceRoomConfig.isIsKTV()) {
            flChangeTitleContainer.setVisibility(View.GONE);
        }
    }

    public void setSendImageViewOnClickListener(View.OnClickListener onClickListener) {
        btnSendImage.setOnClickListener(onClickListener);
    }

    public void setBroadCastOnClickListener(View.OnClickListener onClickListener) {
        broadcastBtn.setOnClickListener(onClickListener);
    }

    public View getBroadcastBtn() {
        return broadcastBtn;
    }


    public void hideChangeTitle() {
        mTopicImage.setVisibility(View.GONE);
    }

    /**
     * The dialog is built only on the first call, so title and type given on later calls are not
     * passed to it; an already showing dialog is not shown twice.
     */
    public void showChangeTitleUI(String title, String type) {
        if (changeTitleDialog == null) {
            changeTitleDialog = new VoiceChangeTitleDialog(mContext, title, type, true);
        }
        if (!changeTitleDialog.isShowing()) {
            changeTitleDialog.show();
        }
    }

    /**
     * Closes the soft keyboard for the topic field and switches back from the active input row to
     * the inactive one.
     */
    public void hideChangeTitleUI() {
        hideKeyboard();
        llInputRoomTopicActive.setVisibility(View.GONE);
        llInputRoomTopic.setVisibility(View.VISIBLE);
    }

    public void setOnChangeTitleClickedListener(View.OnClickListener onClickListener) {
        this.onChangeTitleClickedListener = onClickListener;
    }

    public void setOnSaveTitleClickedListener(View.OnClickListener onClickListener) {
        this.onSaveTitleClickedListener = onClickListener;
    }

    public void setToBottom(View.OnClickListener onClickListener) {
        btnToBottom.setOnClickListener(onClickListener);
    }

    /**
     * Hiding uses the topic field's window token with no flags; nothing is done when the field or
     * its context is null.
     */
    private void hideKeyboard() {
        if (txtTopicContent != null && txtTopicContent.getContext() != null) {
            InputMethodManager inputManager = (InputMethodManager) txtTopicContent.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(txtTopicContent.getWindowToken(), 0);
        }
    }

    /**
     * SHOW_FORCED asks the input method to show the keyboard for the topic field even when it
     * would not open on its own.
     */
    private void showKeyboard() {
        if (txtTopicContent != null && txtTopicContent.getContext() != null) {
            InputMethodManager inputManager = (InputMethodManager) txtTopicContent.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.showSoftInput(txtTopicContent, InputMethodManager.SHOW_FORCED);
        }
    }

    /**
     * Looks the id up under the whole content view and casts the result, so the id must name a
     * ViewGroup inside this layout.
     */
    public ViewGroup findChairUIById(int resId) {
        return (ViewGroup) contentView.findViewById(resId);
    }


    public ListView getListMsg() {
        return listMsg;
    }

    public Button getBtnRedPacket() {
        return btnRedPacket;
    }

    public void showRedPacket() {
        redPacket.setVisibility(View.VISIBLE);
    }

    public void hideRedPacket() {
        redPacket.setVisibility(View.GONE);
    }

    public void showRedPacketNew() {
        redPacketNew.setVisibility(View.VISIBLE);
    }

    public void hideRedPacketNew() {
        redPacketNew.setVisibility(View.GONE);
    }

    public void likeRoom(int count) {
        praiseView.receivePraise(count);
    }

    public void showToBottom() {
        btnToBottom.setVisibility(View.VISIBLE);
    }

    public void hideToBottom() {
        btnToBottom.setVisibility(View.GONE);
    }

    /**
     * The topic text is only overwritten when the configured subject is non-empty, so an empty
     * subject keeps whatever text is already shown.
     */
    public void setSubject() {
        if (!VoiceRoomConfig.getRoomSubject().equals("")) {
            mTopic.setText(VoiceRoomConfig.getRoomSubject());
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_input_room_topic) {
            // Only the master's tap is forwarded; the listener is called without a null check, so
            // setOnChangeTitleClickedListener must run before the row can be clicked.
            if (PositionHelper.isMaster()) {
                onChangeTitleClickedListener.onClick(llInputRoomTopic);
            }
        } else if (id == R.id.btn_save_topic) {
            // As with the topic row, setOnSaveTitleClickedListener must have been called before
            // the save button is clicked.
            onSaveTitleClickedListener.onClick(txtTopicContent);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    /**
     * The localized string is formatted with the progress value and "%%" adds a literal percent
     * sign, so 42 shows the resource text for 42 followed by "%".
     */
    public void updateProgress(int process) {
        refreshUploadUI(true);
        String t = String.format("%s%%", MessageUtils.getString(R.string.str_music_upload_ing, process));
        tvUploadProgress.setText(t);
    }

    /**
     * Shows the upload button and replaces its text with the given state string, overwriting any
     * progress text.
     */
    public void updateState(String state) {
        refreshUploadUI(true);
        tvUploadProgress.setText(state);
    }

    public void retry(boolean retry) {
        if (retry) {
            tvUploadProgress.setClickable(true);
        } else {
            tvUploadProgress.setClickable(false);
        }
    }

    public void refreshUploadUI(boolean flag) {
        if (flag) {
            tvUploadProgress.setVisibility(View.VISIBLE);
        } else {
            tvUploadProgress.setVisibility(View.GONE);
        }
    }

    /**
     * Releases the base component first, then the praise view, then the change-title dialog
     * through destroyDialog.
     */
    @Override
    public void destroy() {
        super.destroy();
        praiseView.destroy();
        destroyDialog();

    }
}
