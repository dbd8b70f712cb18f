/*
 * Plays a one-shot meeting animation built entirely in code: showAnim creates six child views
 * sized from the screen width, slides two role images in from opposite edges, then fades in the
 * role names, a centre image and a title text. The meetType string picks which images and role
 * names the two sides get. After the fade a ViewHideRunnable is posted through the title text.
 * destroy() removes every child and hides the view, so the views from each showAnim call stay
 * until destroy runs.
 */
package cybemex.werewolf.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.garteria.view.ScreenUtils;
import com.mirezo.action.Destroyable;
import com.calmelix.R;

public class WerewolfRandomEventView extends ConstraintLayout implements Destroyable {

    /**
     * Accepted meetType values for the switch in showAnim; the first word picks the top-left side,
     * the second the bottom-right side.
     */
    private final String MEET_WOLF_GOD = "meet_wolf_god"; // 狼神
    private final String MEET_GOD_GOD = "meet_god_god"; // 神神
    private final String MEET_PEOPLE_PEOPLE = "meet_people_people"; // 民民
    private final String MEET_WOLF_PEOPLE = "meet_wolf_people"; // 民狼
    private final String MEET_PEOPLE_GOD = "meet_people_god"; // 民神

    /**
     * Created afresh on every showAnim call; the fields keep only the latest set of views.
     */
    private ImageView imageViewTopLeft;
    private TextView textViewTopLeft;
    private ImageView imageViewBottomRight;
    private TextView textViewBottomRight;
    private ImageView imageViewCenter;
    private TextView mContent;

    public WerewolfRandomEventView(@NonNull Context context) {
        this(context, null);
    }

    public WerewolfRandomEventView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Creates no children; all of them are built in showAnim.
     */
    public WerewolfRandomEventView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void destroy() {
        // Drops every child added by showAnim, so the next call starts from an empty layout.
        removeAllViews();
        setVisibility(GONE);
    }


    /**
     * type becomes the title text. meetType must not be null, since a switch on a null String
     * throws NullPointerException; an unmatched value leaves both side images and both name labels
     * empty.
     */
    public void showAnim(String type, String meetType) {

        setVisibility(VISIBLE);
        // Every size below is derived from the screen width, so the layout scales with the device
        // width.
        final int screenWidth = ScreenUtils.screenWidth;

        // Example with screenWidth 1080: side images 540 x 864 with a start offset of 540, title
        // 475 x 86, name labels 172 x 115, centre image 432 x 432 (the int casts truncate).
        final int height_percent = screenWidth / 2;
        int imageWidth = screenWidth / 2;
        int imageHeight = (int) (screenWidth / 1.25);
        int contentWidth = (int) (screenWidth * 0.44);
        int contentHeidgt = (int) (screenWidth * 0.08);
        int infoWidth = (int) (screenWidth * 0.16);
        int infoHeight = (int) (screenWidth / 9.375);
        int centerImageWith = (int) (screenWidth / 2.5);
        int centerImageHeigh = centerImageWith;

        imageViewTopLeft = new ImageView(getContext());
        textViewTopLeft = new TextView(getContext());
        imageViewBottomRight = new ImageView(getContext());
        textViewBottomRight = new TextView(getContext());
        imageViewCenter = new ImageView(getContext());
        mContent = new TextView(getContext());

        // The top-left image is pinned to the parent's top and start edges.
        LayoutParams layoutParamsImageTopLeft = new LayoutParams(imageWidth, imageHeight);
        layoutParamsImageTopLeft.topToTop = ConstraintSet.PARENT_ID;
        layoutParamsImageTopLeft.startToStart = ConstraintSet.PARENT_ID;
        imageViewTopLeft.setLayoutParams(layoutParamsImageTopLeft);
        // 显示名字
        LayoutParams layoutParamsInfoTopLeft = new LayoutParams(infoWidth, infoHeight);
        layoutParamsInfoTopLeft.topToTop = ConstraintSet.PARENT_ID;
        layoutParamsInfoTopLeft.bottomToBottom = ConstraintSet.PARENT_ID;
        layoutParamsInfoTopLeft.startToStart = ConstraintSet.PARENT_ID;
        layoutParamsInfoTopLeft.endToEnd = ConstraintSet.PARENT_ID;
        // Both pairs of edges are constrained to the parent, so the biases place the label 15%
        // across and 78% down the free space.
        layoutParamsInfoTopLeft.horizontalBias = 0.15f;
        layoutParamsInfoTopLeft.verticalBias = 0.78f;
        textViewTopLeft.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        textViewTopLeft.setTextColor(Color.parseColor("#88FFFA"));
        textViewTopLeft.setGravity(Gravity.CENTER);
        textViewTopLeft.setBackgroundResource(R.drawable.ico_werewolf_random_name);
        textViewTopLeft.setLayoutParams(layoutParamsInfoTopLeft);
        textViewTopLeft.setVisibility(GONE);


        LayoutParams layoutParamsImageBottomRight = new LayoutParams(imageWidth, imageHeight);
        layoutParamsImageBottomRight.bottomToBottom = ConstraintSet.PARENT_ID;
        layoutParamsImageBottomRight.endToEnd = ConstraintSet.PARENT_ID;
        // Mirrored horizontally so a shared drawable faces the opposite way from the top-left
        // image.
        imageViewBottomRight.setScaleX(-1);
        imageViewBottomRight.setLayoutParams(layoutParamsImageBottomRight);
        // 显示名字
        LayoutParams layoutParamsInfoBottomRight = new LayoutParams(infoWidth, infoHeight);
        layoutParamsInfoBottomRight.topToTop = ConstraintSet.PARENT_ID;
        layoutParamsInfoBottomRight.bottomToBottom = ConstraintSet.PARENT_ID;
        layoutParamsInfoBottomRight.startToStart = ConstraintSet.PARENT_ID;
        layoutParamsInfoBottomRight.endToEnd = ConstraintSet.PARENT_ID;
        layoutParamsInfoBottomRight.horizontalBias = 0.85f;
        // Bias 0.85 across and 1.0 down puts this label on the bottom edge, toward the right.
        layoutParamsInfoBottomRight.verticalBias = 1.0f;
        textViewBottomRight.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        textViewBottomRight.setTextColor(Color.parseColor("#88FFFA"));
        textViewBottomRight.setBackgroundResource(R.drawable.ico_werewolf_random_name);
        textViewBottomRight.setGravity(Gravity.CENTER);
        textViewBottomRight.setLayoutParams(layoutParamsInfoBottomRight);
        textViewBottomRight.setVisibility(GONE);


        // Constrained on all four sides with no bias, so the square centre image sits in the
        // middle.
        LayoutParams layoutParamsImageCenter = new LayoutParams(centerImageWith, centerImageHeigh);
        layoutParamsImageCenter.topToTop = ConstraintSet.PARENT_ID;
        layoutParamsImageCenter.bottomToBottom = ConstraintSet.PARENT_ID;
        layoutParamsImageCenter.startToStart = ConstraintSet.PARENT_ID;
        layoutParamsImageCenter.endToEnd = ConstraintSet.PARENT_ID;
        imageViewCenter.setLayoutParams(layoutParamsImageCenter);
        imageViewCenter.setVisibility(GONE);

        // 显示文字
        LayoutParams layoutParamsMCentent = new LayoutParams(contentWidth, contentHeidgt);
        // The title is pinned to the top and centred horizontally.
        layoutParamsMCentent.topToTop = ConstraintSet.PARENT_ID;
        layoutParamsMCentent.startToStart = ConstraintSet.PARENT_ID;
        layoutParamsMCentent.endToEnd = ConstraintSet.PARENT_ID;
        mContent.setBackgroundResource(R.drawable.ico_werewolf_random_title);
        mContent.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        mContent.setTextColor(Color.WHITE);
        mContent.setGravity(Gravity.CENTER);
        mContent.setText(type);
        mContent.setLayoutParams(layoutParamsMCentent);
        // The labels, centre image and title start GONE and appear only once the slide-in
        // finishes.
        mContent.setVisibility(GONE);

        // Add order sets drawing order: later children, ending with the title, draw over the side
        // images.
        addView(imageViewTopLeft);
        addView(textViewTopLeft);
        addView(imageViewBottomRight);
        addView(textViewBottomRight);
        addView(imageViewCenter);
        addView(mContent);

        // Each side image starts shifted by half the screen width, which is its own width, so in a
        // screen-wide view it begins just outside its own edge; the animators below bring both
        // back to 0.
        imageViewTopLeft.setTranslationX(-height_percent);
        imageViewBottomRight.setTranslationX(height_percent);
        imageViewCenter.setImageResource(R.drawable.ico_werewolf_random_meet);

        switch (meetType) {
            case MEET_WOLF_GOD:
                imageViewTopLeft.setImageResource(R.drawable.ico_werewolf_random_wolf);
                textViewTopLeft.setText(com.R.string.badman);
                imageViewBottomRight.setImageResource(R.drawable.ico_werewolf_random_god);
                textViewBottomRight.setText(R.string.werewolf_role_god);
                break;
            case MEET_GOD_GOD:
                imageViewTopLeft.setImageResource(R.drawable.ico_werewolf_random_god);
                textViewTopLeft.setText(R.string.werewolf_role_god);
                imageViewBottomRight.setImageResource(R.drawable.ico_werewolf_random_god);
                textViewBottomRight.setText(R.string.werewolf_role_god);
                break;
            case MEET_PEOPLE_PEOPLE:
                imageViewTopLeft.setImageResource(R.drawable.ico_werewolf_random_people);
                textViewTopLeft.setText(com.R.string.man);
                imageViewBottomRight.setImageResource(R.drawable.ico_werewolf_random_people);
                textViewBottomRight.setText(com.R.string.man);
                break;
            case MEET_WOLF_PEOPLE:
                imageViewTopLeft.setImageResource(R.drawable.ico_werewolf_random_wolf);
                textViewTopLeft.setText(com.R.string.badman);
                imageViewBottomRight.setImageResource(R.drawable.ico_werewolf_random_people);
                textViewBottomRight.setText(com.R.string.man);
                break;
            case MEET_PEOPLE_GOD:
                imageViewTopLeft.setImageResource(R.drawable.ico_werewolf_random_people);
                textViewTopLeft.setText(com.R.string.man);
                imageViewBottomRight.setImageResource(R.drawable.ico_werewolf_random_god);
                textViewBottomRight.setText(R.string.werewolf_role_god);
                break;
        }

        // Both slides run 300 ms to translationX 0 on an accelerating curve, so they reach their
        // anchors together.
        ObjectAnimator hAnimator1 = ObjectAnimator.ofFloat(imageViewTopLeft, "translationX", 0);
        hAnimator1.setDuration(300);
        hAnimator1.setInterpolator(new AccelerateInterpolator());

        ObjectAnimator hAnimator2 = ObjectAnimator.ofFloat(imageViewBottomRight, "translationX", 0);
        hAnimator2.setDuration(300);
        hAnimator2.setInterpolator(new AccelerateInterpolator());

        hAnimator1.start();
        hAnimator2.start();

        // Only the top-left slide's end triggers the reveal, since it has the same duration as the
        // other slide. Adding the listener after start() still works because the end is reported
        // only after the 300 ms run.
        hAnimator1.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // One fade from transparent to opaque over 300 ms is shared by all four views, so
                // they appear in step.
                AlphaAnimation alphaAnimation = new AlphaAnimation(0f, 1f);
                alphaAnimation.setDuration(300);

                mContent.startAnimation(alphaAnimation);
                imageViewCenter.startAnimation(alphaAnimation);
                textViewTopLeft.startAnimation(alphaAnimation);
                textViewBottomRight.startAnimation(alphaAnimation);
                // These views were GONE; switching them to VISIBLE lets the fade just started on
                // them play out.
                mContent.setVisibility(VISIBLE);
                imageViewCenter.setVisibility(VISIBLE);
                textViewTopLeft.setVisibility(VISIBLE);
                textViewBottomRight.setVisibility(VISIBLE);

                // 停留2.5秒
                mContent.postDelayed(new ViewHideRunnable(WerewolfRandomEventView.this,2),2500);
            }
        });
    }

}
