/*
 * Drives the buttons and the two-step guide of the game introduce dialog, with the type fixed at
 * construction selecting the action. Type 0 dismisses the dialog, and types 1 and 2 open a video
 * in a web view with a transparent title. Type 3 moves the guide to its second step and puts a new
 * type 4 listener on the guide background, so the next tap there runs the default branch. That
 * branch stores a preference flag, hides every guide view and stops the guide animation.
 */
package unnamed;

import android.graphics.drawable.AnimationDrawable;
import android.util.TypedValue;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Group;
import androidx.fragment.app.FragmentActivity;

import com.android.firefox.R;
import com.android.firefox.fragment.GameIntroduceDialogFragment;
import com.cybemex.lib_tools.network.SP;
import com.mirezo.ToolKit;

import cybemex.project.common.web.WebViewActivity;

public final class GameIntroduceClickListener implements View.OnClickListener {
    public final int type;
    public final GameIntroduceDialogFragment fragment;

    public GameIntroduceClickListener(GameIntroduceDialogFragment gameIntroduceDialogFragment, int i) {
        this.type = i;
        this.fragment = gameIntroduceDialogFragment;
    }

    @Override
    public final void onClick(View view) {
        AnimationDrawable animationDrawable;
        switch (this.type) {
            case 0:
                this.fragment.dismiss();
                return;
            case 1:
                // getActivity returns null once the fragment is detached from its activity, and
                // then the tap opens nothing.
                FragmentActivity activity = this.fragment.getActivity();
                if (activity != null) {
                    // Which of the two video addresses is opened depends only on the toolkit's
                    // isSimplifiedChinese flag.
                    WebViewActivity.startWithTransparentTitle(activity, ToolKit.isSimplifiedChinese ? "https://media.example/video/fox_primary_s.mp4" : "https://media.example/video/fox_primary_t.mp4");
                    return;
                }
                return;
            case 2:
                FragmentActivity activity2 = this.fragment.getActivity();
                if (activity2 != null) {
                    WebViewActivity.startWithTransparentTitle(activity2, ToolKit.isSimplifiedChinese ? "https://media.example/video/fox_senior_s.mp4" : "https://media.example/video/fox_senior_t.mp4");
                    return;
                }
                return;
            case 3:
                // Each guide view is null-checked on its own, so a missing view only skips its own
                // step and the others still update.
                AppCompatTextView appCompatTextView = this.fragment.guideFrameText;
                if (appCompatTextView != null) {
                    appCompatTextView.setText(this.fragment.getString(R.string.fox_click_this_watch_video));
                }
                AppCompatTextView appCompatTextView2 = this.fragment.guideFrameText;
                if (appCompatTextView2 != null) {
                    // The text is 18 dp.
                    appCompatTextView2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18.0f);
                }
                Group group2 = this.fragment.guideBottomGroup;
                if (group2 != null) {
                    group2.setVisibility(View.VISIBLE);
                }
                View view3 = this.fragment.guideBgView;
                if (view3 != null) {
                    // Rebinding the background tap is what advances the guide: type 4 falls into
                    // the default branch, which ends it.
                    view3.setOnClickListener(new GameIntroduceClickListener(this.fragment, 4));
                    return;
                }
                return;
            default:
                SP.getInstance().putBoolean("fox_already_guide", true);
                View view4 = this.fragment.guideBgView;
                if (view4 != null) {
                    // The hidden views take no layout space.
                    view4.setVisibility(View.GONE);
                }
                Group group3 = this.fragment.guideTopGroup;
                if (group3 != null) {
                    group3.setVisibility(View.GONE);
                }
                Group group4 = this.fragment.guideBottomGroup;
                if (group4 != null) {
                    group4.setVisibility(View.GONE);
                }
                AnimationDrawable animationDrawable2 = this.fragment.guideAnimation;
                // The animation is stopped only while it is running, and then the reference is
                // cleared so later checks see null.
                if (animationDrawable2 != null && animationDrawable2.isRunning() && (animationDrawable = this.fragment.guideAnimation) != null) {
                    animationDrawable.stop();
                }
                if (this.fragment.guideAnimation != null) {
                    this.fragment.guideAnimation = null;
                    return;
                }
                return;
        }
    }
}
