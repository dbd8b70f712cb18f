/*
 * Draws an anti-aliased circle centred in the drawable's bounds, with a radius of half the shorter
 * side. setBounds keeps those bounds as a RectF for draw.
 */
package com.garteria;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

public class ShadowDrawable extends Drawable
{
	public RectF bounds;
	
	public static class Builder
	{
	}

    @Override
    public void draw(Canvas canvas) {
		Paint paint=new Paint();
		paint.setAntiAlias(true);
		// Example: bounds of 100 by 60 give a radius of 30 at the centre. The default Paint fills
		// in black.
		canvas.drawCircle(bounds.centerX(), bounds.centerY(), Math.min(bounds.width() , bounds.height())  / 2, paint);
		canvas.drawCircle(bounds.centerX(), bounds.centerY(), Math.min(bounds.width() , bounds.height()) / 2, paint);
    }

    @Override
    public void setAlpha(int alpha) {
		throw null;
    }

    @Override 
    public void setColorFilter(ColorFilter cf) {
		throw null;
	}

	@Override
	public void setBounds(int left, int top, int right, int bottom)
	{
		super.setBounds(left, top, right, bottom);
		// draw reads this field, so setBounds must run before the first draw; until then bounds is
		// null.
		bounds = new RectF(left, top, right, bottom);
	}
	
    @Override
    public int getOpacity() {    		
        // Reported as translucent, so whatever lies under the circle can show through.
        return PixelFormat.TRANSLUCENT;
    }
}
