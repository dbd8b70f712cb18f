/*
 * Lets the host edit the spy game settings, which are two words and four switches. The values are
 * loaded from VoiceRoomConfig.SpyConfig and sent to the server through VoiceSocketHelper. The
 * dialog cannot be closed by back or an outside touch, so it closes through the confirm or cancel
 * button, and both paths send the stop signal before dismissing. The word buttons only send
 * requests; the reply is applied through handleGetSystemWords, which fills both word fields.
 */
package cybemex.project.voice.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.garteria.ToastToolKit;
import com.AppResources;
import com.AppResources.StringRes;
import com.mirezo.action.Destroyable;

import cybemex.project.common.utils.MessageUtils;
import cybemex.project.voice.api.VoiceSocketHelper;
import cybemex.project.voice.config.VoiceRoomConfig;
import cybemex.project.voice.model.VoiceWords;

public class VoiceSpySettingDialog extends BasicFormatDialog implements Destroyable {
    /**
     * Both word fields must be non-empty after trimming before a confirm is sent.
     */
    private EditText txtSpyWord;
    private EditText txtGoodWord;

    /**
     * The switches in order are: add one more spy, set spy to ghost, allow inserting into the mic,
     * and let the spy guess the word. The same order is used when loading SpyConfig and when
     * sending the update.
     */
    private CheckBox switch1;
    private CheckBox switch2;
    private CheckBox switch3;
    private CheckBox switch4;

    private Button btnSystemWords;
    private Button btnUserWords;

    private Button btnConfirm;
    private Button btnCancel;

    private Context mContext;

    public VoiceSpySettingDialog(@NonNull Context context) {
        this(context, AppResources.StyleRes.radius_dialog);
    }

    public VoiceSpySettingDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
        // Back and outside touches are blocked so every close goes through a button and sends the
        // stop signal.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }


    @Override
    public void initView() {
        setContentView(AppResources.LayoutRes.layout_dialog_voice_spy_setting);
        txtSpyWord = findViewById(AppResources.IdRes.txt_topic1);
        txtGoodWord = findViewById(AppResources.IdRes.txt_topic2);

        btnSystemWords = findViewById(AppResources.IdRes.btn_system_word);
        btnUserWords = findViewById(AppResources.IdRes.btn_player_word);

        switch1 = findViewById(AppResources.IdRes.switch_add_spy);
        switch2 = findViewById(AppResources.IdRes.switch_set_spy_to_ghost);
        switch3 = findViewById(AppResources.IdRes.switch_whether_insert_mic);
        switch4 = findViewById(AppResources.IdRes.switch_spy_guess_word);

        //限制是否+双卧底
        switch1.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // A second spy needs at least 8 seated players: with 7 on seat, checking this box
            // reverts it and shows the limit toast.
            if (isChecked && VoiceRoomConfig.getOnSeatNumber() < 8) {
                // Unchecking fires this listener again with isChecked false, which passes the
                // guard, so there is no loop.
                switch1.setChecked(false);
                ToastToolKit.showSafe(MessageUtils.getString(StringRes.str_voice_add_spy_limit));
            }
        });
        btnConfirm = findViewById(AppResources.IdRes.btn_sure);
        btnCancel = findViewById(AppResources.IdRes.btn_cancel);
    }

    @Override
    public void initListener() {
        btnSystemWords.setOnClickListener((view) -> {
            getSystemWords();
        });
        btnUserWords.setOnClickListener((view) -> {
            getPlayerWords();
        });
        btnConfirm.setOnClickListener((view) -> {
            sendConfirmSetting();
        });
        // Cancel sends only the stop signal, with no settings update, so the server keeps its
        // previous settings.
        btnCancel.setOnClickListener((view) -> {
            //发送结束信号
            sendFinishedSetting();
            dismiss();
        });
    }

    @Override
    public void initEvent() {

    }

    @Override
    public void initData() {
        // Fills every field from the stored SpyConfig so the dialog opens with the current
        // settings.
        String spyWord = VoiceRoomConfig.SpyConfig.getFirst();
        String goodWord = VoiceRoomConfig.SpyConfig.getSecond();
        boolean addOneSpyChecked = VoiceRoomConfig.SpyConfig.isAddOneSpy();
        boolean whetherSetSpyToSpy = VoiceRoomConfig.SpyConfig.isSetSpyToGhost();
        boolean whetherInsertMic = VoiceRoomConfig.SpyConfig.isCanInsertMic();
        boolean whetherSpyGuessWord = VoiceRoomConfig.SpyConfig.isCanGuessWord();

        txtSpyWord.setText(spyWord);
        txtGoodWord.setText(goodWord);
        switch1.setChecked(addOneSpyChecked);
        switch2.setChecked(whetherSetSpyToSpy);
        switch3.setChecked(whetherInsertMic);
        switch4.setChecked(whetherSpyGuessWord);
    }

    @Override
    protected void release() {

    }

    private void getSystemWords() {
        VoiceSocketHelper.sendSpyGetSystemWords();
    }

    private void getPlayerWords() {
        VoiceSocketHelper.sendSpyGetCustomWords();
    }

    private void sendConfirmSetting() {
        String spyWord = "";
        String goodWord = "";
        Editable spyWordEditTxt = txtSpyWord.getText();
        Editable goodWordEditTxt = txtGoodWord.getText();

        // A null Editable leaves the word empty, which then fails the check below.
        if (spyWordEditTxt != null) {
            spyWord = spyWordEditTxt.toString().trim();
        }
        if (goodWordEditTxt != null) {
            goodWord = goodWordEditTxt.toString().trim();
        }

        boolean whetherIncludingSpy = switch1.isChecked();
        boolean isSpySetMinor = switch2.isChecked();
        boolean whetherMic = switch3.isChecked();
        boolean isSayCodes = switch4.isChecked();

        // The spy word is checked first, so when both words are empty only the spy word toast
        // appears.
        if (TextUtils.isEmpty(spyWord)) {
            ToastToolKit.showSafe(MessageUtils.getString(StringRes.str_voice_tip_spy_word_empty));
            return;
        }

        if (TextUtils.isEmpty(goodWord)) {
            ToastToolKit.showSafe(MessageUtils.getString(StringRes.str_voice_tip_good_word_empty));
            return;
        }
        // Marks the settings as user chosen before the update is sent.
        VoiceRoomConfig.SpyConfig.setIsDefaultSetting(false);
        // The update is sent before the stop signal, so the server receives the new values before
        // the setting phase ends.
        VoiceSocketHelper.sendSpySettingUpdate(whetherIncludingSpy, isSpySetMinor, whetherMic, isSayCodes, spyWord, goodWord);
        //send finishedSetting
        sendFinishedSetting();
        dismiss();
    }

    private void sendFinishedSetting() {
        VoiceSocketHelper.sendSpySettingStop();
    }

    public void handleGetSystemWords(VoiceWords words) {
        // Overwrites both fields with the given pair without validating them; confirm still trims
        // and checks them.
        txtSpyWord.setText(words.first);
        txtGoodWord.setText(words.second);
    }

    @Override
    public void destroy() {

    }
}
