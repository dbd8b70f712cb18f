/*
 * Custom view that draws a filled rounded rectangle with a drop shadow, a ripple circle that grows
 * from the touch point, and either a centred icon or centred text. The constructor loads resource
 * defaults, overrides them from XML attributes, and then configures the paints. Touch events set
 * the state, touch time and touch point, then request a redraw. onDraw derives the ripple radius
 * and alpha from the time since that touch and keeps posting redraws until the 200 ms animation
 * ends. The rounded rectangle and its clip path are cached, and a size or padding change makes
 * them rebuild.
 */
package com.garteria.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import cn.sytarex.widget.R;

public class MaterialButton extends View {
    /**
     * Ripple states: OUT draws a zero-radius circle, IN grows the ripple while the finger is down,
     * UP fades it after release, and HOVER, set on cancel, clears it on the next frame.
     */
    private final static int BUTTON_PRESSED_OUT_STATE = 1;
    private final static int BUTTON_PRESSED_IN_STATE = 2;
    private final static int BUTTON_PRESSED_UP_STATE = 3;
    private final static int BUTTON_PRESSED_HOVER_STATE = 4;

    /**
     * Written by onTouchEvent; onDraw moves it back to OUT once a fade or cancel completes.
     */
    public int state = BUTTON_PRESSED_OUT_STATE;

    /**
     * Button area, inset by the padding fields; null means onDraw must rebuild it from the current
     * size.
     */
    public RectF roundRect;
    /**
     * Radius reached during the press, kept so that the release animation keeps growing from it.
     */
    public int revealRadius;
    public String text;
    public Bitmap icon;
    /**
     * Wall-clock millis of the last down, up or cancel; onDraw measures animation progress from
     * it.
     */
    public long touchTime;
    /**
     * Rounded-rect path that clips the ripple, built lazily from roundRect and cleared together
     * with it.
     */
    public Path clipPath;
    /**
     * When false the ripple circle is not drawn, but touch handling and state changes still run.
     */
    public boolean clickable = true;

    public final Paint normalPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint ripplePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    public final Point touchPoint = new Point();

    public int textColor;
    public int textSize;
    public int normalColor;
    public int shadowColor;
    public int rippleColor;

    public int cornerRadius;

    /**
     * Insets of the drawn rectangle, separate from View's own padding; paddingBottom also sets the
     * resting shadow offset and shifts the icon and text.
     */
    public int paddingLeft;
    public int paddingRight;
    public int paddingTop;
    public int paddingBottom;

    public MaterialButton(Context context) {
        this(context, null);
    }

    public MaterialButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        // default attribute
        text = getResources().getString(R.string.button_text);
        textColor = resolveColor(R.color.color_FFFFFF);
        textSize = resolveDimension(R.dimen.text_size);
        cornerRadius = resolveDimension(R.dimen.corner_radius);

        normalColor = resolveColor(R.color.color_00AA6E);
        shadowColor = resolveColor(R.color.color_A0D4D4D4);
        rippleColor = resolveColor(R.color.color_009057);

        paddingLeft = resolveDimension(R.dimen.padding_left);
        paddingRight = resolveDimension(R.dimen.padding_right);
        paddingTop = resolveDimension(R.dimen.padding_top);
        paddingBottom = resolveDimension(R.dimen.padding_bottom);

        // read attribute
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MaterialButton, 0, 0);
            if (a != null) {
                try {
                    // getString returns null when the attribute is absent, so the resource default
                    // is restored.
                    text = a.getString(R.styleable.MaterialButton_text);
                    if (text == null) {
                        text = getResources().getString(R.string.button_text);
                    }
                    textSize = a.getDimensionPixelSize(R.styleable.MaterialButton_text_size,
                            resolveDimension(R.dimen.text_size));
                    textColor = a.getColor(R.styleable.MaterialButton_text_color,
                            resolveColor(R.color.color_FFFFFF));

                    Drawable iconDrawable = a.getDrawable(R.styleable.MaterialButton_bt_icon);
                    if (iconDrawable != null) {
                        // The icon attribute must resolve to a BitmapDrawable; any other drawable
                        // type fails this cast.
                        icon = ((BitmapDrawable) iconDrawable).getBitmap();
                    }

                    normalColor = a.getColor(R.styleable.MaterialButton_color_normal,
                            resolveColor(R.color.color_00AA6E));
                    shadowColor = a.getColor(R.styleable.MaterialButton_color_shadow,
                            resolveColor(R.color.color_A0D4D4D4));
                    rippleColor = a.getColor(R.styleable.MaterialButton_color_ripple,
                            resolveColor(R.color.color_009057));

                    cornerRadius = a.getDimensionPixelSize(R.styleable.MaterialButton_corner_radius,
                            resolveDimension(R.dimen.corner_radius));

                    // Only bottom and right padding are read from XML; left and top keep the
                    // resource values.
                    paddingBottom = a.getDimensionPixelSize(R.styleable.MaterialButton_padding_bottom,
                            resolveDimension(R.dimen.padding_bottom));
                    paddingRight = a.getDimensionPixelSize(R.styleable.MaterialButton_padding_right,
                            resolveDimension(R.dimen.padding_right));
                } finally {
                    // Recycling in finally returns the TypedArray even if one of the reads throws.
                    a.recycle();
                }
            }
        }

        normalPaint.setColor(normalColor);
        // Resting shadow has blur 5 and a downward offset of 80% of paddingBottom, so
        // paddingBottom 10 gives an 8 px offset.
        normalPaint.setShadowLayer(5, 0, Math.round(paddingBottom * 0.8), shadowColor);
        // The software layer lets the shadow layer render under the rounded rectangle and not only
        // under text.
        setLayerType(LAYER_TYPE_SOFTWARE, normalPaint);

        ripplePaint.setColor(rippleColor);
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public final int resolveDimension(int dimensionId) {
        return getResources().getDimensionPixelSize(dimensionId);
    }

    public final int resolveColor(int colorId) {
        return getResources().getColor(colorId);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Clearing both caches makes the next onDraw rebuild them for the new width and height.
        roundRect = null;
        clipPath = null;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // draw rect
        if (roundRect == null) {
            roundRect = new RectF();
            roundRect.left = paddingLeft;
            roundRect.top = paddingTop;
            roundRect.right = getWidth() - paddingRight;
            roundRect.bottom = getHeight() - paddingBottom;
        }
        canvas.drawRoundRect(roundRect, cornerRadius, cornerRadius, normalPaint);

        //draw ripple
        canvas.save();
        // Only the IN and UP ripples are clipped to the rounded shape; the surrounding save and
        // restore confine the clip to the ripple drawing.
        if (state == BUTTON_PRESSED_IN_STATE || state == BUTTON_PRESSED_UP_STATE) {
            if (clipPath == null){
                clipPath = new Path();
                clipPath.addRoundRect(roundRect, cornerRadius, cornerRadius, Path.Direction.CW);
            }
            canvas.clipPath(clipPath);
        }
        int radius = 0;
        long currentTime = System.currentTimeMillis();
        long duration = currentTime - touchTime;
        switch (state) {
            case BUTTON_PRESSED_OUT_STATE:
                break;
            case BUTTON_PRESSED_IN_STATE:
                ripplePaint.setAlpha(255);
                if (duration < 200) {
                    // Radius grows linearly to half the width over 200 ms; with width 400 and 100
                    // ms elapsed it is 400*100/2/200 = 100. Because duration is a long, the
                    // product is computed in long arithmetic.
                    radius = Math.round(getWidth() * duration / 2 / 200);
                    // Each frame schedules the next one, which drives the animation until 200 ms
                    // have passed.
                    postInvalidate();
                } else {
                    radius = getWidth() / 2;
                }
                // Stored so that a following UP continues growing from this radius.
                revealRadius = radius;
                break;
            case BUTTON_PRESSED_UP_STATE:
                if (duration < 200) {
                    // Alpha fades linearly from 255 to 0 over 200 ms; at 50 ms it is 255*150/200 =
                    // 191.
                    ripplePaint.setAlpha(Math.round(255 * (200 - duration) / 200));
                    // Keeps growing from the pressed radius at the same rate as during the press.
                    radius = revealRadius + Math.round(getWidth() * duration / 2 / 200);
                    postInvalidate();
                } else {
                    ripplePaint.setAlpha(0);
                    // Fade is finished, so the state returns to OUT and one more redraw paints the
                    // resting frame.
                    state = BUTTON_PRESSED_OUT_STATE;
                    postInvalidate();
                }
                break;
            case BUTTON_PRESSED_HOVER_STATE:
                // A cancel hides the ripple at once, without a fade.
                ripplePaint.setAlpha(0);
                state = BUTTON_PRESSED_OUT_STATE;
                postInvalidate();
                break;
        }
        if (this.clickable) {
            // Centred on the latest touch point, which is updated on every touch event.
            canvas.drawCircle(touchPoint.x, touchPoint.y, radius, ripplePaint);
        }
        canvas.restore();

        // draw bitmap
        if (icon != null) {
            // Integer division centres the icon, which is then moved up by paddingBottom and down
            // by paddingTop so that it sits in the middle of the rectangle.
            float iconStartX = (getWidth() - icon.getWidth()) / 2;
            float iconStartY = (getHeight() - icon.getHeight()) / 2 - paddingBottom + paddingTop;
            canvas.drawBitmap(icon, iconStartX, iconStartY, bitmapPaint);
        } else {
            // draw text
            final Rect textRect = new Rect();
            final String textValue = text;
            textRect.bottom = textValue.length();
            textPaint.getTextBounds(textValue, 0, textRect.bottom, textRect);
            // ascent is negative, so subtracting it adds the text height; with height 100, ascent
            // -30 and paddingBottom 10 the baseline is (100+30)/2 - 10 = 55.
            final float textBaseline = (canvas.getHeight() - textPaint.ascent())
                    / 2f - paddingBottom ;
            // Centre alignment on textPaint makes this x the horizontal middle of the text.
            canvas.drawText(text, canvas.getWidth() / 2, textBaseline, textPaint);
        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // The result of super is ignored; the constant true returned below keeps the rest of the
        // gesture coming here.
        super.onTouchEvent(event);
        int x = Math.round(event.getX());
        int y = Math.round(event.getY());
        // Set on every action, including moves, so the ripple centre follows the finger.
        touchPoint.set(x, y);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                state = BUTTON_PRESSED_IN_STATE;
                touchTime = System.currentTimeMillis();
                // Pressed shadow uses blur 10 and offset 4 + paddingTop; up and cancel restore the
                // resting values.
                normalPaint.setShadowLayer(10, 0, 4 + paddingTop, shadowColor);
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                state = BUTTON_PRESSED_UP_STATE;
                touchTime = System.currentTimeMillis();
                normalPaint.setShadowLayer(5, 0, Math.round(paddingBottom * 0.8), shadowColor);
                invalidate();
                break;
            case MotionEvent.ACTION_CANCEL:
                state = BUTTON_PRESSED_HOVER_STATE;
                touchTime = System.currentTimeMillis();
                normalPaint.setShadowLayer(5, 0, Math.round(paddingBottom * 0.8), shadowColor);
                invalidate();
                break;
        }
        return true;
    }

    public void setBitmap(Bitmap bitmap) {
        this.icon = bitmap;
        postInvalidate();
    }

    public void setText(String text) {
        this.text = text;
        postInvalidate();
    }

    public void setTextColor(int color) {
        textPaint.setColor(color);
    }

    /**
     * Changes only the paint; the textSize field keeps its earlier value.
     */
    public void setTextSize(float textSize) {
        textPaint.setTextSize(textSize);
        postInvalidate();
    }

    public void setColorNormal(int color) {
        normalColor = color;
        normalPaint.setColor(normalColor);
        postInvalidate();
    }

    public void setColorRipple(int color) {
        rippleColor = color;
        ripplePaint.setColor(rippleColor);
        postInvalidate();
    }

    @Override
    public final void setPadding(int left, int top, int right, int bottom) {
        paddingTop = top;
        paddingBottom = bottom;
        paddingLeft = left;
        paddingRight = right;
        roundRect = null;
        clipPath = null;
        postInvalidate();
    }

    /**
     * Controls only whether the ripple is drawn; the View's own clickable flag is unchanged.
     */
    public void setmIsClickable(boolean b) {
        this.clickable = b;
    }
}
