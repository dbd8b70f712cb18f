package com.garteria.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.PointF;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * The screen's sizes in pixels and the dp conversions. AppStartupTask sets the fields from the
 * window's metrics at start; until then they hold the system's metrics. screenWidth is the
 * shorter side, screenHeight the longer; realWidth and realHeight cover the whole display.
 */
public class ScreenUtils {

    public static WindowManager windowManager;
    public static DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
    public static float density = displayMetrics.density;
    public static int screenWidth = Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels);
    public static int screenHeight = Math.max(displayMetrics.widthPixels, displayMetrics.heightPixels);
    public static int realWidth = screenWidth;
    public static int realHeight = screenHeight;
    public static int statusBarHeight;

    public static int dip2px(float dp) {
        return (int) (dp * density + 0.5f);
    }

    public static int dpToPx(float dp) {
        return dip2px(dp);
    }

    public static int dp2px(float dp) {
        return dip2px(dp);
    }

    public static int dpToPx(int dp) {
        return dip2px(dp);
    }

    public static int dipToPx(float dp) {
        return dip2px(dp);
    }

    /**
     * Room layouts from the server are given for a screen 375 units wide; this is pixels per unit,
     * as the seat managers scale them.
     */
    public static float getDisplayScale() {
        return screenWidth / 375f;
    }

    /** A size given for the 375-unit screen, at this screen's scale. */
    public static float scaleSize(float size) {
        return size * getDisplayScale();
    }

    public static int getDisplayWidth() {
        return screenWidth;
    }

    public static int getDisplayHeight() {
        return screenHeight;
    }

    public static int getScreenWidth() {
        return screenWidth;
    }

    public static int getScreenHeight() {
        return screenHeight;
    }

    /** The width of the whole display, system bars included. */
    public static int getFullScreenWidth() {
        return realWidth;
    }

    /** The height of the whole display, system bars included. */
    public static int getFullScreenHeight() {
        return realHeight;
    }

    /** The platform's status_bar_height dimen, or 0 where the platform has none. */
    public static int getStatusBarHeight(Context context) {
        Resources resources = context.getResources();
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? resources.getDimensionPixelSize(resourceId) : 0;
    }

    /** Where a gift to or from a user who holds no seat flies: the bottom centre of the screen. */
    public static PointF getOffSeatPoint() {
        return new PointF(screenWidth / 2f, screenHeight);
    }

    /**
     * Where a gift animation of sizeDp starts when its sender holds no seat: the bottom centre
     * of the screen, raised by the gift's size so that it starts in view.
     */
    public static PointF getStartPoint(float sizeDp) {
        return new PointF(screenWidth / 2f, screenHeight - dip2px(sizeDp));
    }

    public static PointF getCenterPoint() {
        return new PointF(screenWidth / 2f, screenHeight / 2f);
    }

    public static PointF getScreenCenter() {
        return getCenterPoint();
    }
}
