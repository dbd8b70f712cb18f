/*
 * Shows the outcome of a cake reward grab. With a null reward it uses a no-reward layout showing
 * the leftCurrency text. Otherwise it shows the reward image and the reward name, in simplified or
 * traditional Chinese as ToolKit.isSimplifiedChinese chooses. The confirm button only dismisses.
 * The window width is set after the content is in place, so it fits the screen.
 */
package cybemex.project.dialog;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.R;
import com.garteria.picture.ImageLoader;
import com.garteria.view.ScreenUtils;
import com.mirezo.ToolKit;

import cybemex.project.common.dialog.SafeDialog;
import cybemex.project.voice.birthday.BirthdayBean;

public class CakeRewardDialog extends SafeDialog {

    public CakeRewardDialog(@NonNull Context context, BirthdayBean.GrabReward reward, String leftCurrency) {
        super(context, R.style.DarkDialog);
        // Any failure while inflating or filling views is printed and swallowed, so the dialog is
        // still constructed. Any later step, including the click listener and initWindow, is
        // skipped once an earlier one throws.
        try {
            if (reward == null) {
                setContentView(R.layout.dialog_cake_reward_no);
                TextView noReward = (TextView) findViewById(R.id.no_reward);
                noReward.setText(leftCurrency);
            } else {
                setContentView(R.layout.dialog_cake_reward);
                ImageView rewardImage = (ImageView) findViewById(R.id.reward);
                TextView rewardName = (TextView) findViewById(R.id.reward_name);
                if (ToolKit.isSimplifiedChinese) {
                    rewardName.setText(reward.text.zh_Hans);
                } else {
                    rewardName.setText(reward.text.zh_Hant);
                }
                ImageLoader.loadImage(context, reward.img, rewardImage);
            }
            findViewById(R.id.sure).setOnClickListener(v -> {
                onSureClicked(v);
            });
            initWindow();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses a fixed 380dp width when that leaves more than a quarter of the screen width spare,
     * otherwise 95% of the screen. Example: a 1440px screen at density 3 gives 1140px, and the
     * spare 300px is below 360, so the width becomes 1368px.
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
     * Static entry point that forwards to the private click handler, so code outside the class can
     * trigger the same dismissal.
     */
    public static void handleClick(CakeRewardDialog dialog, View view) {
        dialog.onSureClicked(view);
    }

    private void onSureClicked(View view) {
        this.dismiss();
    }

    @Override
    public void release() {

    }
}
