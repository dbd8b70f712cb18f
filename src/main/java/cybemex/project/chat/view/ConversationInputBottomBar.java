/*
 * Chat input bar that inflates its layout, finds its buttons and wires each to a click handler.
 * Typing swaps the send and record buttons, and text is limited to 200 characters. A finished
 * voice recording from the record button goes to every ConversationContextListener of the
 * ConversationContext found from this view's context. The feedBack flag keeps the record button
 * hidden but holding its space.
 */
package cybemex.project.chat.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.R;

import java.io.File;

import cybemex.project.chat.ConversationContext;
import cybemex.project.chat.LogHelper;
import cybemex.project.chat.listener.ConversationContextListener;
import cybemex.project.common.view.ActionSheetDialog;

import unnamed.ConversationBarClickListener;
import unnamed.ConversationKeyboardVoiceClickListener;

public class ConversationInputBottomBar extends LinearLayout {

    /**
     * Passed as the flags argument to hideSoftInputFromWindow; 0 sets no extra flags.
     */
    public static final int DEFAULT_FLAG = 0;

    public EditText editText;
    public View actionButton;
    public View sendButton;
    public View recordButton;
    public View keyboardButton;
    public ConversationRecordButton voiceButton;
    public View pictureButton;

    public ActionSheetDialog actionSheet = null;
    /**
     * When true, the record button is INVISIBLE rather than shown while the text is empty.
     */
    public boolean feedBack = false;

    public ConversationInputBottomBar(Context context) {
        super(context);
        initView(context);
    }

    public ConversationInputBottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Uses the edit text's window token, so it only hides the keyboard while the field is attached
     * to a window.
     */
    public void hideKeyboard() {
        if (null != editText) {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(editText.getWindowToken(), DEFAULT_FLAG);
            }
        }
    }

    /**
     * The layout must contain every id below with a matching view type, or the casts or the calls
     * after them throw.
     */
    public void initView(Context context) {
        inflate(context, R.layout.layout_conversation_chat_input_bottom_bar_layout, this);
        actionButton = findViewById(R.id.input_bar_btn_action);
        editText = (EditText) findViewById(R.id.input_bar_et_content);
        // The LengthFilter caps input at 200 characters, both when typed and when pasted.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(200)});
        sendButton = findViewById(R.id.input_bar_btn_send_text);
        recordButton = findViewById(R.id.input_bar_btn_voice);
        keyboardButton = findViewById(R.id.input_bar_btn_keyboard);
        voiceButton = (ConversationRecordButton) findViewById(R.id.input_bar_btn_record);
        LinearLayout actionLayout = (LinearLayout) findViewById(R.id.input_bar_layout_action);
        pictureButton = findViewById(R.id.input_bar_btn_picture);
        editText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Send and record swap places: empty text shows record unless feedback mode hides
                // it, and any text shows send.
                // Whitespace counts as text here, although getCurrentDraft trims it.
                boolean empty = charSequence.length() <= 0;
                recordButton.setVisibility(empty ? (feedBack ? INVISIBLE : VISIBLE) : GONE);
                sendButton.setVisibility(empty ? GONE : VISIBLE);
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        // 语音按钮控制
        voiceButton.setRecordEventListener(new ConversationRecordButton.RecordEventListener() {
            @Override
            public void onRecordFinished(long duration, String audioPath, String audioName) {
                // The File is used only to log the file's length, which is 0 if the file is
                // missing.
                File file = new File(audioPath);
                LogHelper.logMessage("audioPath:" + audioPath);
                LogHelper.logMessage("audioPath:" + file.length());
                // If no ConversationContext is found, the recording is not passed to anyone.
                ConversationContext context = ConversationContext.from(getContext());
                if (context != null) {
                    // Each registered listener gets the same path, name and duration.
                    for (ConversationContextListener listener : context.listeners) {
                        listener.onSendAudio(audioPath, audioName, duration);
                    }
                }
            }
        });

        // Action, keyboard, send and picture clicks share ConversationBarClickListener with codes
        // 0 to 3; the edit text and record button share ConversationKeyboardVoiceClickListener
        // with codes 0 and 1.
        actionButton.setOnClickListener(new ConversationBarClickListener(this, 0));
        editText.setOnClickListener(new ConversationKeyboardVoiceClickListener(this, context, 0));

        keyboardButton.setOnClickListener(new ConversationBarClickListener(this, 1));
        recordButton.setOnClickListener(new ConversationKeyboardVoiceClickListener(this, context, 1));


        /**
         * 发送文本消息
         */
        sendButton.setOnClickListener(new ConversationBarClickListener(this, 2));

        pictureButton.setOnClickListener(new ConversationBarClickListener(this, 3));
    }

    /**
     * These getters look the view up on each call and return null if the layout lacks the id.
     */
    public View getPostLoveBtnView() {
        return findViewById(R.id.input_bar_btn_camera);
    }

    public View getSendGiftView() {
        return findViewById(R.id.input_bar_btn_gift);
    }

    public View getInviteView() {
        return findViewById(R.id.input_bar_btn_house);
    }

    public View getGameView() {
        return findViewById(R.id.input_bar_btn_game);
    }

    public void setCurrentDraft(String draft) {
        // setText fires the TextWatcher, so the send and record buttons update to match the draft.
        editText.setText(draft);
    }

    public String getCurrentDraft() {
        Editable editable = editText.getText();
        // Leading and trailing whitespace is trimmed, so a draft of only spaces comes back empty.
        return editable.toString().trim();
    }

    /**
     * 通过feedBack来判断语音是否展示
     */
    public void setFeedBack(boolean feedBack) {
        // INVISIBLE keeps the button's layout space, while VISIBLE shows it again.
        this.feedBack = feedBack;
        recordButton.setVisibility(feedBack ? INVISIBLE : VISIBLE);
    }
}
