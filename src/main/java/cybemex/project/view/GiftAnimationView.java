/*
 * A transparent overlay that plays gift and praise effects. showGift and replayGift clear the
 * overlay and build a create-event that flies from startPoint to endPoint. showGift dispatches
 * that event to an EffectsTaskManager, while replayGift calls the matching handler's repeat path
 * directly. showPraise adds one custom praise animation's view and removes it when its animator
 * ends or is cancelled. hide destroys the task manager and all children and also runs on detach;
 * each show method creates a new manager if hide has nulled it.
 */
package cybemex.project.view;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.garteria.view.ScreenUtils;

import cybemex.project.common.effect.AnimationEvent;
import cybemex.project.common.effect.EffectsManager;
import cybemex.project.common.effect.EffectsTaskFactory;
import cybemex.project.common.effect.EffectsTaskManager;

import unnamed.MultiActionRunnable3;

public class GiftAnimationView extends FrameLayout {


    public final static int DEFAULT_MODE = 0;

    /**
     * Fixed when the view is built from ScreenUtils values: one fifth of the width in from the
     * right edge and 50dp above the bottom, e.g. x = 1080 - 216 = 864 on a 1080-wide screen.
     */
    public final PointF startPoint = new PointF(ScreenUtils.screenWidth - ScreenUtils.screenWidth / 5, ScreenUtils.screenHeight - ScreenUtils.dp2px(50f));

    /**
     * Half the width minus 90 and 40% of the height minus 90; for 1080x1920 this traces to (540 -
     * 90, 768 - 90) = (450, 678).
     */
    public final PointF endPoint = new PointF(ScreenUtils.screenWidth / 2 - 90, (int) (ScreenUtils.getScreenHeight() * 0.4 - 90));

    /**
     * Null after hide() and, for views built with the AttributeSet constructor, until the first
     * show method runs.
     */
    public EffectsTaskManager taskManager;

    public GiftAnimationView(Context context) {
        super(context);
        setBackgroundColor(Color.TRANSPARENT);
        taskManager = new EffectsTaskManager(this);
    }

    public GiftAnimationView(Context context, AttributeSet attrs) {
        // Unlike the one-argument constructor, this leaves the background unset and taskManager
        // null; the show methods create the manager lazily.
        super(context, attrs);
    }

    public final void showGift(String gift) {
        setVisibility(VISIBLE);
        // Existing effect views are removed before the caches are cleared, so no earlier gift
        // stays on screen.
        removeAllViews();
        if (taskManager != null) {
            taskManager.clearAllCaches();
        } else {
            taskManager = new EffectsTaskManager(this);
        }

        AnimationEvent.CreateAnimationEvent event = EffectsManager.CreateAnimEvent(getContext(), "GIFT_FROM_TYPE_VOICE",
                gift, startPoint, endPoint, 0, 0, 180, 180, -1, -1, "", "", "", "");
        if (event != null) {
            event.cacheView = false;
            taskManager.dispatchCreateEvent(event);
        }
    }

    public final void replayGift(String gift) {
        setVisibility(VISIBLE);
        removeAllViews();
        if (taskManager != null) {
            taskManager.clearAllCaches();
        } else {
            taskManager = new EffectsTaskManager(this);
        }

        AnimationEvent.CreateAnimationEvent event = EffectsManager.CreateAnimEvent(getContext(), "GIFT_FROM_TYPE_VOICE",
                gift, startPoint, endPoint, 0, 0, 180, 180, -1, -1, "", "", "", "");
        if (event != null) {
            event.cacheView = false;
            // The handler is looked up in the manager's handlers map by the event type; if none is
            // registered for that type, nothing plays. The cast requires the stored handler to be
            // a BaseAnimationEventHandler.
            EffectsTaskManager.BaseAnimationEventHandler baseAnimationEventHandler = (EffectsTaskManager.BaseAnimationEventHandler) taskManager.handlers.get(event.type);
            if (baseAnimationEventHandler != null) {
                baseAnimationEventHandler.handleCreateAnimationEventRepeat(event);
            }
        }
    }

    /**
     * Unlike the gift methods, this keeps existing child views, so a praise animation can play
     * over a gift; target must be non-null because its payload is read.
     */
    public final void showPraise(AnimationEvent.CreateLikeAnimationEvent target) {
        setVisibility(VISIBLE);
        if (taskManager != null) {
            taskManager.clearAllCaches();
        } else {
            taskManager = new EffectsTaskManager(this);
        }
        AnimationEvent.AnimationTaskEvent event = EffectsTaskFactory.INSTANCE.createCustomPraiseAnim(getContext(), target.payload, 3000L);
        // The view is added and the animation started only when the factory produced both a task
        // and an animator.
        if (event.getTask() != null && event.getTask().mAnimator != null) {
            addView(event.getTask().mView);
            event.getTask().mAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // The view is removed on both end and cancel, so an interrupted praise does
                    // not leave a frozen view behind.
                    removeView(event.getTask().mView);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    removeView(event.getTask().mView);
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            event.getTask().mAnimator.start();
        }
    }

    public final void hide() {
        setVisibility(GONE);
        if (taskManager != null) {
            taskManager.destroyAll();
            // Dropping the reference makes the next show method build a fresh manager instead of
            // reusing a destroyed one.
            taskManager = null;
        }
        removeAllViews();
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Leaving the window runs the full teardown, so running effects are destroyed with the
        // view.
        hide();
    }

    @Override
    public final void requestLayout() {
        super.requestLayout();
        // Every layout request also queues a MultiActionRunnable3 for this view, which runs after
        // the current message.
        post(new MultiActionRunnable3(this, 14));
    }

}
