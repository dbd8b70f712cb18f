/*
 * Scatters circular user avatars at random spots inside a FrameLayout; each one pops in, then
 * shrinks and fades out before it is removed. init must run after the root and the chosen view are
 * laid out, because it reads their window positions and sizes to build the random area and a
 * keep-out band around the chosen view. Each startRandomAnim call schedules one attempt on a
 * SafeHandler. An attempt whose icon, point or image load fails schedules another, and a
 * successful attempt adds one avatar. destroy releases the handler and cancels every started
 * animator, and reSet supplies a new handler afterwards.
 */
package cybemex.project.minigame.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.garteria.PicassoUtils;
import com.garteria.picture.GlideCallback;
import com.garteria.view.ScreenUtils;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.target.Target;
import com.mirezo.action.Destroyable;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import cybemex.project.common.utils.SafeHandler;

import unnamed.CommonHelper;

public class MiniGameRandomAnimView implements Destroyable {
    private static final String TAG = "MiniGameRandomAnimView";

    private List<String> mRandomUsers;

    private Random mRandom;

    private FrameLayout mRoot;

    /**
     * Avatar side in pixels (42dp); zero until init runs.
     */
    private int mRandomUserHeadWidth = 0;

    /**
     * Keep-out band in root coordinates: the chosen view widened by 75dp on both sides.
     */
    private RectF mRandomBlockArea;

    /**
     * The root's top-left corner in window coordinates, used to turn window positions into
     * root-local ones.
     */
    private PointF mRandomAreaPoint;

    private RectF mRandomArea;

    /**
     * Duration handed to the show animator.
     */
    private long alphaOut = 500L;

    /**
     * Both the pause before the fade-out and the length of the fade-out.
     */
    private long alphaIn = 500L;

    /**
     * Every view and animator ever added is kept here so destroy can cancel them; entries stay
     * after their animation ends.
     */
    private List<View> mRandomImageView;

    private List<Animator> mAnimators;

    private long randomTaskDelay = 1000L;

    /**
     * Null after destroy; every post site checks for null, so late callbacks do nothing.
     */
    private SafeHandler mActionHandler = new SafeHandler();

    public MiniGameRandomAnimView(FrameLayout root, List<String> users) {
        mRoot = root;
        mRandomUsers = users;
        mRandom = new Random();
        mRandomImageView = new ArrayList<>();
        mAnimators = new ArrayList<>();
    }

    /**
     * Replaces the handler that destroy nulled, so the view can be started again.
     */
    public void reSet() {
        mActionHandler = new SafeHandler();
    }

    public void init(View choose) {
        mRandomUserHeadWidth = ScreenUtils.dip2px(42);


        int[] roots = new int[2];
        mRoot.getLocationInWindow(roots);
        mRandomAreaPoint = new PointF(roots[0], roots[1]);

        int[] choose_point = new int[2];
        choose.getLocationInWindow(choose_point);
        int block_distance = ScreenUtils.dip2px(75);
        // Example with 75dp as 225px: choose at window (300, 800), root at (0, 200), width 120
        // gives left 75, top 600, width 570.
        int block_left = (int) (choose_point[0] - block_distance - mRandomAreaPoint.x);
        int block_top = (int) (choose_point[1] - mRandomAreaPoint.y);
        int block_width = (int) choose.getWidth() + 2 * block_distance;
        int block_height = (int) choose.getHeight();
        mRandomBlockArea = new RectF(block_left, block_top, block_left + block_width, block_top + block_height);

        int width = mRoot.getWidth();
        int height = mRoot.getHeight();
        mRandomArea = new RectF(0, 0, width, height);
    }

    /**
     * Retries inside the loop pass true; the public entry waits randomTaskDelay first.
     */
    private void startRandomAnim(boolean immediately) {
        if (mActionHandler != null) {
            if (immediately) {
                mActionHandler.postSafely(() -> createRandomUIItem());
            } else {
                mActionHandler.postDelaySafely(() -> createRandomUIItem(), randomTaskDelay);
            }
        }
    }

    public void startRandomAnim() {
        startRandomAnim(false);
    }

    private ImageView createRandomView(PointF point) {
        CircleImageView circleImageView = new CircleImageView(mRoot.getContext());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(mRandomUserHeadWidth, mRandomUserHeadWidth);
        circleImageView.setLayoutParams(params);
        circleImageView.setX(point.x);
        circleImageView.setY(point.y);
        return circleImageView;
    }


    private void removeViewFromRandomArea(View view) {
        // The exception is caught and printed, so a failed removal does not escape the animator
        // callback.
        try {
            mRoot.removeView(view);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The view and animator are recorded before the start, so destroy can reach them.
     */
    private void addViewFromRandomArea(View view, Animator animator) {
        mRandomImageView.add(view);
        mAnimators.add(animator);
        mRoot.addView(view);
        animator.start();
    }

    private PointF getRandomPoint() {
        // Random.nextInt throws for a bound of zero, so init must have run on a root with non-zero
        // width and height.
        int randomX = mRandom.nextInt((int) mRandomArea.right);
        int randomY = mRandom.nextInt((int) mRandomArea.bottom);
        return new PointF(randomX, randomY);
    }

    private String getRandomUserIcon() {
        // An empty list yields an empty string, which createRandomUIItem treats as a miss and
        // retries.
        if (mRandomUsers.size() == 0) return "";
        if (mRandomUsers.size() == 1) return mRandomUsers.get(0);
        int icon = mRandom.nextInt(mRandomUsers.size());
        if (icon > mRandomUsers.size()) {
            return (String) CommonHelper.getFromEnd(1, mRandomUsers);
        } else {
            return mRandomUsers.get(icon);
        }
    }


    private Animator createRandomAnimator(View circleImageView) {
        AnimatorSet totalAction = new AnimatorSet();

        // First phase: the show animation built by MiniGamePrepareView.Helper, given alphaOut.
        AnimatorSet browAction = MiniGamePrepareView.Helper.createShowAnimator(circleImageView, alphaOut);

        long alphadelCircle = alphaIn;
        ObjectAnimator alpha = ObjectAnimator.ofFloat(circleImageView, "alpha", 1f, 0f);
        alpha.setDuration(alphadelCircle);
        PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat("scaleX", 1f, 0f);
        PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat("scaleY", 1f, 0f);
        ObjectAnimator circle = ObjectAnimator.ofPropertyValuesHolder(circleImageView, scaleX, scaleY).setDuration(alphadelCircle);

        AnimatorSet large = new AnimatorSet();
        large.play(alpha).with(circle);
        // After the show phase, the avatar holds for alphaIn (500ms), then fades and shrinks to
        // nothing over another 500ms.
        large.setStartDelay(alphaIn);


        totalAction.play(browAction).before(large);
        return totalAction;
    }

    private boolean pointIsAvailable(PointF point) {
        // Bounds are inclusive on every side, for both the root area and the keep-out band.
        boolean x_available = point.x >= mRandomArea.left && point.x <= mRandomArea.right;
        boolean y_available = point.y >= mRandomArea.top && point.y <= mRandomArea.bottom;
        boolean block_available = !(point.x >= mRandomBlockArea.left && point.x <= mRandomBlockArea.right && point.y >= mRandomBlockArea.top && point.y <= mRandomBlockArea.bottom);
        if (x_available && y_available && block_available) {
            return true;
        } else {
            return false;
        }
    }

    private void createRandomUIItem() {
        String head = getRandomUserIcon();
        if (TextUtils.isEmpty(head)) {
            startRandomAnim(true);
            return;
        }
        PointF random = getRandomPoint();

        // Testing the top-left and bottom-right corners keeps the whole square inside the root and
        // keeps both corners out of the band. E.g. with a root 1080 wide and a 126px head, x 1000
        // gives 1126 and is rejected.
        PointF temp = new PointF(random.x + mRandomUserHeadWidth, random.y + mRandomUserHeadWidth);
        if (pointIsAvailable(temp) && pointIsAvailable(random)) {
            ImageView circleImageView = createRandomView(random);
            Animator animator = createRandomAnimator(circleImageView);
            // The avatar leaves the root when its animation stops, whether it finishes or destroy
            // cancels it.
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationCancel(Animator animation) {
                    super.onAnimationCancel(animation);
                    // remove view
                    removeViewFromRandomArea(circleImageView);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // remove view
                    removeViewFromRandomArea(circleImageView);
                }
            });
            // The view is added and animated only once the image is ready, so no blank circle
            // shows; default_head is the placeholder.
            PicassoUtils.loadPlaceholderCallback(mRoot.getContext(), head, circleImageView, com.R.mipmap.default_head, new GlideCallback() {
                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                    if (mActionHandler != null) {
                        // Skipped when destroy has already nulled the handler.
                        mActionHandler.postSafely(() -> addViewFromRandomArea(circleImageView, animator));
                    }
                    return false;
                }

                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
                    if (mActionHandler != null) {
                        // A failed load drops this spot and tries again at once.
                        mActionHandler.postSafely(() -> startRandomAnim(true));
                    }
                    return false;
                }
            });
        } else {
            // A rejected point retries at once through the handler instead of recursing.
            startRandomAnim(true);
            return;
        }
    }

    @Override
    public void destroy() {
        // The handler goes first so pending attempts and image callbacks stop posting. Each
        // animator is then cancelled, and its listener removes its view. Finally every child of
        // the root is removed.
        if (mActionHandler != null) {
            mActionHandler.release();
            mActionHandler = null;
        }
        for (Animator animator : mAnimators) {
            animator.cancel();
        }
        mAnimators.clear();
        mRandomImageView.clear();
        mRoot.removeAllViews();
    }
}
