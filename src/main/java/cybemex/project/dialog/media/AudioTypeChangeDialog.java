/*
 * Dialog that picks the audio output mode. The constructor preselects the media button when
 * isPlaying and the call button otherwise, wires both buttons and sizes the window. Confirming
 * stores 2 for media or 1 for call through StoreUtils, passes whether media was chosen to the
 * callback, and dismisses; cancelling only dismisses.
 */
package cybemex.project.dialog.media;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.RadioButton;

import androidx.annotation.NonNull;

import com.R;
import com.garteria.view.ScreenUtils;
import com.mirezo.action.Action;

import cybemex.project.common.dialog.SafeDialog;
import cybemex.project.store.StoreUtils;

public class AudioTypeChangeDialog extends SafeDialog {

    public AudioTypeChangeDialog(@NonNull Context context, boolean isPlaying, Action<Boolean> callback) {
        super(context, R.style.radius_dialog_material);
        setContentView(R.layout.layout_change_audio_type);
        RadioButton radioButton1 = (RadioButton) findViewById(R.id.rb_call);
        RadioButton radioButton2 = (RadioButton) findViewById(R.id.rb_media);
        findViewById(R.id.btn_sure).setOnClickListener((v) -> onSureClick(radioButton2, callback));
        findViewById(R.id.btn_cancel).setOnClickListener(this::onCancelClick);
        if (isPlaying) {
            radioButton2.setChecked(true);
        } else {
            radioButton1.setChecked(true);
        }
        initWindow();
    }

    private void initWindow() {
        int windowWidth = ScreenUtils.dip2px(360);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Uses 360dp unless that leaves a quarter of the screen or less, and 95% of the width in
        // that case: at density 3 a 2160px screen gets 1080px, while a 1080px screen gets 1026px.
        if (ScreenUtils.screenWidth - windowWidth > (int) (ScreenUtils.screenWidth * 0.25f)) {
            lp.width = windowWidth;
        } else {
            lp.width = (int) (ScreenUtils.screenWidth * 0.95f);
        }
        getWindow().setAttributes(lp);
    }

    public void onSureClick(RadioButton button, Action<Boolean> action) {
        //媒体模式为 2，通话模式为 1
        int type = button.isChecked() ? 2 : 1;
        StoreUtils.setAudioType(type);
        if (action != null) {
            // A null callback is allowed; the mode is stored either way.
            action.func(button.isChecked() ? true : false);
        }

        this.dismiss();

    }

    public static void handleClick(AudioTypeChangeDialog dialog, View view) {
        dialog.onCancelClick(view);
    }

    private void onCancelClick(View view) {
        this.dismiss();
    }

    @Override
    public void release() {
    }
}
