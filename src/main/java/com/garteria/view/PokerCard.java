/*
 * Image view that plays a card-flip animation: flip() squeezes the view's horizontal scale to
 * zero, swaps its background to the resource in cardId at that midpoint, then scales it back out.
 * Both animators are kept in fields so that a new flip, or detaching from the window, can cancel a
 * flip in progress. The optional listener is told at the midpoint, when the face changes.
 */
package com.garteria.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

public class PokerCard extends AppCompatImageView {

    public final DecelerateInterpolator decelerateInterpolator = new DecelerateInterpolator();
    public final AccelerateDecelerateInterpolator accelerateInterpolator = new AccelerateDecelerateInterpolator();
    /**
     * Background resource shown from the midpoint of each flip; zero or less leaves the current
     * background in place.
     */
    public int cardId;
    /**
     * Total flip length in milliseconds, split evenly between the two halves; integer division
     * drops an odd millisecond, so 501 gives two 250 ms halves.
     */
    public long flipTime = 500L;
    public ObjectAnimator flipOutAnimator;
    public ObjectAnimator flipInAnimator;
    /**
     * Called once per flip at the edge-on moment, right after the face is swapped, rather than
     * when the flip ends.
     */
    public PokerCardFlipListener flipListener;

    public PokerCard(@NonNull Context context) {
        this(context, null);
    }

    public PokerCard(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PokerCard(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * Each call replaces both animators with new ones, so the fields only ever track the latest
     * flip.
     */
    public final void flip() {
        // Cancelling a running out animator still runs its end listener, which swaps the face and
        // starts the in animator; the in animator is cancelled second so that restart is stopped
        // too.
        if (flipOutAnimator != null) {
            flipOutAnimator.cancel();
        }
        if (flipInAnimator != null) {
            flipInAnimator.cancel();
        }

        final PokerCard view = this;

        // Shrink horizontally, swap the card face, then expand back
        flipOutAnimator = ObjectAnimator.ofFloat(this, View.SCALE_X, 1.0f, 0.0f);
        flipInAnimator = ObjectAnimator.ofFloat(this, View.SCALE_X, 0.0f, 1.0f);
        // Both halves move slowly near the edge-on point: the out half decelerates into it and the
        // in half starts slowly from it.
        flipOutAnimator.setInterpolator(decelerateInterpolator);
        flipInAnimator.setInterpolator(accelerateInterpolator);
        flipOutAnimator.setDuration(flipTime / 2);
        flipInAnimator.setDuration(flipTime / 2);
        flipOutAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                // The swap happens at scale zero, while the view has no visible width, so the face
                // change itself is not seen.
                if (cardId > 0) {
                    view.setBackgroundResource(cardId);
                }
                if (flipListener != null) {
                    flipListener.onFlipFinished();
                }
                // The in half is started only from here, so the second half runs right after the
                // first one ends.
                flipInAnimator.start();
            }
        });

        flipOutAnimator.start();

        flipInAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (flipListener != null) {
                }
            }
        });
    }

    public long getFlipTime() {
        return flipTime;
    }

    public void setFlipTime(long flipTime) {
        this.flipTime = flipTime;
    }

    /**
     * Stops a flip still in progress once the view leaves the window; as in flip(), the out half
     * is cancelled first so the in half its end listener starts is cancelled as well.
     */
    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (flipOutAnimator != null) {
            flipOutAnimator.cancel();
        }
        if (flipInAnimator != null) {
            flipInAnimator.cancel();
        }
    }

    /**
     * Changes the visible face immediately, unlike setCard, which only takes effect at the next
     * flip's midpoint.
     */
    @Deprecated
    public void setBack(int cardResId) {
        setBackgroundResource(cardResId);
    }

    public void setListener(PokerCardFlipListener listener) {
        this.flipListener = listener;
    }

    @Deprecated
    public void setCard(int cardResId) {
        this.cardId = cardResId;
    }



    /*****************       Listener       *****************/

    public interface PokerCardFlipListener {
        void onFlipFinished();
    }
}
