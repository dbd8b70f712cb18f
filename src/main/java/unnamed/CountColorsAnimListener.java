/*
 * Animator update listener that copies each animated integer width into a CountColorsProgressBar
 * and redraws the bar.
 */
package unnamed;

import android.animation.ValueAnimator;

import cybemex.werewolf.view.CountColorsProgressBar;

public final class CountColorsAnimListener implements ValueAnimator.AnimatorUpdateListener {
    public final CountColorsProgressBar progressBar;
    public final int addWidth;

    public CountColorsAnimListener(CountColorsProgressBar countColorsProgressBar, int i) {
        this.progressBar = countColorsProgressBar;
        this.addWidth = i;
    }

    @Override // android.animation.ValueAnimator.AnimatorUpdateListener
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        CountColorsProgressBar progressBar = this.progressBar;
        // The animated value is cast to Integer, so an animator that yields Float values would
        // throw ClassCastException here.
        int animWidth = progressBar.animWidth = (Integer) valueAnimator.getAnimatedValue();
        // For example, addWidth 40 and an animated value of 60 give a progressWidth of 100.
        progressBar.progressWidth = this.addWidth + animWidth;
        progressBar.refreshProgress();
    }
}
