// Stand-in for SVGAPlayer-Android (an animation renderer that no registry serves, not rebuilt
// here): the animation view, a plain ImageView that keeps its animation, loop count and frame;
// nothing plays.
package com.opensource.svgaplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SVGAImageView extends ImageView {
    /** clearsAfterStop */
    public boolean c = true;
    public int loops;
    public int frame;
    public boolean animating;
    public SVGAVideoEntity videoItem;

    public SVGAImageView(Context context) {
        super(context);
    }

    public SVGAImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SVGAImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setLoops(int loops) {
        this.loops = loops;
    }

    public void setVideoItem(SVGAVideoEntity videoItem) {
        this.videoItem = videoItem;
        setImageDrawable(videoItem == null ? null : new SVGADrawable(videoItem));
    }

    public void startAnimation() {
        animating = true;
    }

    /** startAnimation */
    public void e() {
        startAnimation();
    }

    /** stepToFrame: shows one frame and stops there. */
    public void f(int frame) {
        this.frame = frame;
        animating = false;
    }

    /** stopAnimation */
    public void d() {
        g(c);
    }

    /** stopAnimation(clear) */
    public void g(boolean clear) {
        animating = false;
        if (clear) setImageDrawable(null);
    }
}
