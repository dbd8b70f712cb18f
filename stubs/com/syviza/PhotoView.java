package com.syviza;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Stand-in for the PhotoView library (not served here), whose view and attacher the tree lacks
 * (it holds only the library's gesture detector and listeners, which stay out).
 * An ImageView for looking at one picture: it is fitted to the view, can be pinched to zoom,
 * dragged while zoomed and double tapped to zoom in or back. Taps and long presses still reach
 * the view's click and long-click listeners. The zoom lives in {@link #attacher}.
 */
public class PhotoView extends AppCompatImageView {

    public final PhotoViewAttacher attacher;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        attacher = new PhotoViewAttacher(this);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // The first call comes from the super constructor, before the attacher exists.
        if (attacher != null) {
            attacher.reset();
        }
    }

    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        boolean changed = super.setFrame(l, t, r, b);
        if (changed && attacher != null) {
            attacher.reset();
        }
        return changed;
    }
}
