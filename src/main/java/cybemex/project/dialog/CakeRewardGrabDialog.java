/*
 * Offers a cake reward to grab. Pressing open sends the grab request for the time captured at
 * construction through VoiceSocketHelper, then closes the dialog. The window width follows the
 * same screen-fitting rule as CakeRewardDialog.
 */
package cybemex.project.dialog;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.R;
import com.garteria.view.ScreenUtils;

import cybemex.project.common.dialog.SafeDialog;
import cybemex.project.voice.api.VoiceSocketHelper;

public class CakeRewardGrabDialog extends SafeDialog {

    public CakeRewardGrabDialog(@NonNull Context context, String time) {
        super(context, R.style.DarkDialog);
        // Unlike CakeRewardDialog, this setup has no try block, so any failure inflating the
        // layout or finding the open button throws out of the constructor.
        setContentView(R.layout.dialog_cake_reward_grab);
        findViewById(R.id.open).setOnClickListener(v -> {
            onOpenClicked(time, v);
        });
        initWindow();
    }


    /**
     * Uses 380dp only when more than a quarter of the screen width stays spare, else 95% of the
     * screen width.
     */
    private void initWindow() {
        int dialogWidth = ScreenUtils.dpToPx(380.0F);
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        int minSidePadding = (int) (ScreenUtils.screenWidth * 0.25f);
        if (ScreenUtils.screenWidth - dialogWidth > minSidePadding) {
            layoutParams.width = dialogWidth;
        } else {
            layoutParams.width = (int) (ScreenUtils.screenWidth * 0.95f);
        }
        getWindow().setAttributes(layoutParams);
    }

    /**
     * The request is sent before dismiss, and the dialog closes whatever the socket call's
     * outcome.
     */
    public void onOpenClicked(String time, View view) {
        VoiceSocketHelper.grabCakeReward(time);
        this.dismiss();
    }

    @Override
    public void release() {

    }
}
