/*
 * Shows a two-choice setting for whether strangers may start private chats, and reads and writes
 * the current user's privacy state through ApiManager. The constructor disables the radio buttons
 * and requests the user info. Once the info arrives, onPrivacyInfoLoaded checks the matching
 * button, stores the state and only then enables input. Toggling sets or clears one bit of that
 * state, and saving sends it back if it was loaded.
 */
package cybemex.project.chat.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;

import com.R;
import com.garteria.ToastToolKit;
import com.nornedex.GlobalUserState;

import cybemex.project.AppDecorateKt;
import cybemex.project.common.dialog.SafeDialog;
import cybemex.project.common.manager.ApiManager;
import cybemex.project.common.model.UserInfoResult;

public class ConversationPrivacySettingDialog extends SafeDialog {
    /**
     * Sentinel for a state not yet loaded; save skips the request while privacy holds it.
     */
    private static final int NONE = -9999;
    private RadioGroup radioGroup;
    private Button confirm;
    private Button cancel;
    private RadioButton radio1;
    private RadioButton radio2;
    private int privacy = NONE;

    public ConversationPrivacySettingDialog(@NonNull Context context) {
        super(context, R.style.AppCompatCommDialog);
        setContentView(R.layout.layout_conversation_privacy_setting);
        // Back press and outside touch do not cancel it, so it closes through the buttons or a
        // failed load.
        setCancelable(false);
        radioGroup = findViewById(R.id.radiogroup);
        radioGroup.setEnabled(false);
        confirm = findViewById(R.id.button1);
        cancel = findViewById(R.id.button2);
        radio1 = findViewById(R.id.radio1);
        radio2 = findViewById(R.id.radio2);

        // Inputs stay disabled until the current privacy state is known.
        radio1.setEnabled(false);
        radio2.setEnabled(false);
        confirm.setOnClickListener(this::onSaveClick);
        cancel.setOnClickListener(this::onCloseClick);
        String userId = GlobalUserState.getGlobalState().getUserId();

        // The result handler is wrapped in runSafely from SafeDialog.
        ApiManager.getUserInfoWithStatus((e, result) -> runSafely(() -> onPrivacyInfoLoaded(e, (UserInfoResult) result)), "simple", userId, false);
    }

    // The form the decompiler's split callbacks call onPrivacyInfoLoaded in.
    public static void handleUserInfoResult(Exception e, ConversationPrivacySettingDialog dialog, UserInfoResult result) {
        dialog.onPrivacyInfoLoaded(e, result);
    }

    public void onSaveResult(Exception e) {
        if (e == null) {
            dismiss();
        } else {
            ToastToolKit.showSafe(e.getMessage());
        }
    }

    /**
     * Sends the update only once a state was loaded, then dismisses at once without waiting for
     * the reply.
     */
    public void onSaveClick(View view) {
        if (privacy != NONE) {
            ApiManager.updatePrivacy(privacy, (e, integer) -> runSafely(() -> onSaveResult(e)));
        }
        dismiss();
    }

    public void onCloseClick(View view) {
        dismiss();
    }

    /**
     * The initial check is set before the listener is attached, so it does not flip the bit; on
     * error the message is shown and the dialog closes.
     */
    private void onPrivacyInfoLoaded(Exception e, UserInfoResult result) {
        if (e == null) {
            if (result.privacy.enableStrangeChat()) {
                radio1.setChecked(true);
            } else {
                radio2.setChecked(true);
            }
            privacy = result.privacy.state;
            radioGroup.setOnCheckedChangeListener(this::onPrivacyChecked);
            radio1.setEnabled(true);
            radio2.setEnabled(true);
            radioGroup.setEnabled(true);
        } else {
            ToastToolKit.showSafe(e.getMessage());
            dismiss();
        }
    }

    /**
     * Example: a loaded state of 1 becomes 65 when radio1 is picked, since bit 6 is 64, and goes
     * back to 1 when radio2 is picked; other bits are kept.
     */
    public void onPrivacyChecked(RadioGroup group, int checkedId) {
        int checkedRadioButtonId = group.getCheckedRadioButtonId();
        // 第 6 位：是否允许陌生人私聊
        if (checkedRadioButtonId == R.id.radio1) {
            privacy |= (0x1 << 6);
        } else {
            privacy &= ~(0x1 << 6);
        }
    }

    @Override
    public void release() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppDecorateKt.setDialogWindowWidth(getWindow());
    }
}
