/*
 * ImageView that paints a press effect and keeps that effect's state in a
 * MaterialBackgroundDetector. The constructor reads a mask colour from the theme and configures
 * the detector. onSizeChanged gives the detector the view bounds and a maximum radius. Touch
 * events start an ObjectAnimator on the detector's radius and call its onRelease. While the
 * detector is pressed, animating or finishing, onDraw fills its background colour and draws its
 * circle centred at the top-left corner.
 */
package com.garteria.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;

import cn.sytarex.widget.R;

import unnamed.GeneralUtils;

@SuppressWarnings("unused")
public class MaterialImageView extends ImageView implements MaterialBackgroundDetector.Callback {

    public final MaterialBackgroundDetector detector;

    public MaterialImageView(Context context) {
        super(context);

        // With a null attribute set only theme values are resolved; opaque black is used when
        // maskColor is unset.
        TypedArray attrs = getContext().obtainStyledAttributes(null,
                R.styleable.MaterialTextView, 0, 0);
        int circleColor = attrs.getColor(R.styleable.MaterialTextView_maskColor, 0xFF000000);
        attrs.recycle();

        Context viewContext = getContext();
        MaterialBackgroundDetector newDetector = new MaterialBackgroundDetector();
        newDetector.clickListener = null;
        newDetector.animatorListener = new MaterialBackgroundDetector$1(newDetector);
        newDetector.releaseListener = new MaterialBackgroundDetector$2(newDetector);
        newDetector.interpolator = new AccelerateDecelerateInterpolator();
        newDetector.callback = this;
        // applyCircleColor runs only when the colour actually changes.
        if (newDetector.circleColor != circleColor) {
            newDetector.circleColor = circleColor;
            newDetector.applyCircleColor();
        }
        // the ripple starts growing from the edge slop radius
        newDetector.startRadius = ViewConfiguration.get(viewContext).getScaledEdgeSlop();
        detector = newDetector;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isInEditMode()) {
            return;
        }

        if (detector.pressed) {
            canvas.drawColor(detector.backgroundColor);
            // The circle centre is fixed at (0, 0), so the effect grows from the top-left corner.
            canvas.drawCircle(0.0f, 0.0f, detector.radius, detector.circlePaint);
        } else if (detector.animating) {
            canvas.drawColor(detector.backgroundColor);
            canvas.drawCircle(0.0f, 0.0f, detector.radius, detector.circlePaint);
        } else if (detector.finishing) {
            canvas.drawColor(detector.backgroundColor);
            canvas.drawCircle(0.0f, 0.0f, detector.radius, detector.circlePaint);
        }
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        MaterialBackgroundDetector d = detector;
        d.width = w;
        d.height = h;
        // Square root of what GeneralUtils.multiplyDivideAdd returns for h, h, 4 and w*w/4, where
        // w*w/4 uses integer division.
        d.maxRadius = (float) Math.sqrt(GeneralUtils.multiplyDivideAdd(h, h, 4, w * w / 4));
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        boolean handled = super.onTouchEvent(event);

        final MaterialBackgroundDetector d = detector;

        final int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                d.pressed = true;
                // A down that arrives while the animation is still running does not restart it.
                if (!d.animating) {
                    event.getX();
                    event.getY();

                    // Animates the detector's "radius" property by name, so the detector needs a
                    // setRadius(float) setter; it runs for 1200 ms from startRadius to maxRadius.
                    d.radiusAnimator = ObjectAnimator.ofFloat(d, "radius", d.startRadius, d.maxRadius);
                    d.radiusAnimator.setDuration(1200);
                    d.radiusAnimator.setInterpolator(d.interpolator);
                    d.radiusAnimator.addListener(d.animatorListener);
                    d.radiusAnimator.start();
                }
                // Always true, so the rest of the gesture reaches this view.
                return handled || true;
            }
            case MotionEvent.ACTION_MOVE: {
                final float x = event.getX();
                final float y = event.getY();

                // if event occurs outside the view, cancel event
                if (!(x >= 0 && x <= d.width && y >= 0 && y <= d.height)) {
                    d.onRelease();
                }
                return handled;
            }
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                d.onRelease();
                final float upX = event.getX();
                final float upY = event.getY();
                if (action == MotionEvent.ACTION_UP && d.clickListener != null
                        && upX >= 0 && upX <= d.width && upY >= 0 && upY <= d.height) {
                    // Called with a null view, only on an up that lands inside the view.
                    d.clickListener.onClick(null);
                }
                return handled;
            }
            default:
                return handled;
        }
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        MaterialBackgroundDetector d = detector;
        // Stored on the detector instead of being passed to View.
        d.clickListener = l;
    }

    @Override
    public final boolean performClick() {
        MaterialBackgroundDetector d = detector;
        // With no listener set, returns the flag's value from before this call.
        boolean supClickHandled = d.clickHandled;

        d.clickHandled = true;
        if (d.clickListener != null) {
            d.clickListener.onClick(this);
            return true;
        }
        return supClickHandled;
    }

    @Override
    public final boolean performLongClick() {
        MaterialBackgroundDetector d = detector;
        boolean supLongClickHandled = d.longClickHandled;

        // Only records the long click and returns the earlier flag; no listener runs.
        d.longClickHandled = true;
        return supLongClickHandled;
    }

    public void setCircleColor(int circleColor) {
        MaterialBackgroundDetector d = detector;
        if (d.circleColor != circleColor) {
            d.circleColor = circleColor;
            d.applyCircleColor();
        }
    }

}
