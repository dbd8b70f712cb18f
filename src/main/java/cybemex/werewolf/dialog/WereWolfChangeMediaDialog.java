/*
 * Lets the user choose between two audio modes with two radio buttons, preselected from isVideo.
 * Confirm stores 2 in StoreUtils when the media button is checked and 1 otherwise, passes that
 * same checked state to the optional action, and then dismisses. Cancel only dismisses.
 */
package cybemex.werewolf.dialog;

import android.content.Context;
import android.view.View;
import android.widget.RadioButton;

import androidx.annotation.NonNull;

import com.R;
import com.mirezo.action.Action;

import cybemex.project.store.StoreUtils;

public class WereWolfChangeMediaDialog extends WereWolfBaseDialog {

    public WereWolfChangeMediaDialog(@NonNull Context context, boolean isVideo, Action<Boolean> action) {
        super(context);
        View mContentView = View.inflate(context, R.layout.layout_change_audio_type_wolf, null);
        setDialogContentView(mContentView);
        setButtonType(1);
        setTitle(R.string.str_media_intro2);
        RadioButton callRb = mContentView.findViewById(R.id.rb_call);
        RadioButton mediaRb = mContentView.findViewById(R.id.rb_media);
        // Only the media button is passed in; its checked state alone decides both the stored type
        // and the action's argument.
        getTwoButtonRight().setOnClickListener(v -> onConfirmMediaType(mediaRb, action, v));
        getTwoButtonLeft().setOnClickListener(v -> onDismissClick(v));
        if (isVideo) {
            mediaRb.setChecked(true);
        } else {
            callRb.setChecked(true);
        }
    }

    private void onConfirmMediaType(RadioButton rb, Action<Boolean> action, View v) {
        // The action gets true exactly when 2 was stored, and false when 1 was stored.
        StoreUtils.setAudioType(rb.isChecked() ? 2 : 1);
        boolean weMakeChange = rb.isChecked();
        if (action != null) {
            action.func(weMakeChange);
        }
        dismiss();
    }


    private void onDismissClick(View v) {
        dismiss();
    }

    public static void dismissOnClick(WereWolfChangeMediaDialog dialog, View v) {
        dialog.onDismissClick(v);
    }

}
