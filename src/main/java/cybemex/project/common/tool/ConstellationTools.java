/*
 * Static helpers that size and place the top and bottom frame-animation views around a center
 * view. They also pass the decoration and verification calls on to
 * ConstellationResourceUtils.INSTANCE. Layout reads the center view's position and size, so it
 * must run after that view is laid out. Decorating only works for ids that have already been
 * verified.
 */
package cybemex.project.common.tool;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garteria.view.ScreenUtils;
import com.mirezo.action.Action;

import cybemex.project.common.view.ConstellationFrameAnimView;

public class ConstellationTools {

    /**layout bottom anim and top anim*/
    public static void layoutBothFrames(boolean carEffect,View centerView, ConstellationFrameAnimView topAnim, ConstellationFrameAnimView bottomAnim,
                                        int top_space_height) {
        int total = ScreenUtils.screenWidth;
        int width = total;
        // Without carEffect the width is the center view's width divided by 0.85; for example, 600
        // px becomes 705. Either way the result is capped at the screen width.
        if (!carEffect) {
            width = (int) (centerView.getWidth()/0.85f);
        }
        width = Math.min(width, ScreenUtils.screenWidth);
        layoutTopFrame(centerView, topAnim, width, top_space_height);
        layoutBottomFrame(centerView,bottomAnim,width);
    }

    /**验证资源是否下载完成*/
    public static void verifyResource(String id,Action<Boolean> callback) {
        // Verification runs synchronously, so the callback fires before this method returns.
        callback.func(ConstellationResourceUtils.INSTANCE.verify(id));
    }

    public static void decorDialogBg(ImageView view,String id) {
        // The size is read from the view, so it is 0 if the view has not been laid out yet.
        int width = view.getWidth();
        int height = view.getHeight();
        ConstellationResourceUtils.INSTANCE.decorDialogBgFrame(view,width,height, id);
    }

    public static void decorBottomAnim(ConstellationFrameAnimView anim,String id) {
        ConstellationResourceUtils.INSTANCE.decorBottomAnimFrames(anim,id);
    }

    public static void decorTitleBg(ImageView target,int width,int height,String id) {
        ConstellationResourceUtils.INSTANCE.decorTitleBgFrame(target,width,height,id);
    }

    public static void decorTopAnim(ConstellationFrameAnimView anim,String id) {
        ConstellationResourceUtils.INSTANCE.decorTopAnimFrames(anim,id);
    }

    public static void layoutTopFrame(View centerView,ConstellationFrameAnimView topAnim,int width,int top_space_height) {
        // Keeps a 750:423 aspect ratio; for example, a width of 1080 gives a height of 609. The
        // frame is centered horizontally, overlaps the top of the center view by 49% of its own
        // height, and is shifted down by top_space_height.
        int height = (int) (width * 423 * 1f / 750);
        final int total = ScreenUtils.screenWidth;
        final float left = (total - width) * 0.5f;
        final float top = centerView.getY() - (height * 0.49f) + top_space_height;
        final ViewGroup.LayoutParams layoutParams = topAnim.getLayoutParams();
        // Width and height change only when layout params exist, but position and visibility are
        // set in either case.
        if (layoutParams != null) {
            layoutParams.width = width;
            layoutParams.height = height;
        }
        topAnim.setX(left);
        topAnim.setY(top);
        topAnim.setVisibility(View.VISIBLE);
    }

    public static void layoutBottomFrame(View centerView,ConstellationFrameAnimView bottomAnim,int width) {
        // Keeps a 750:380 aspect ratio; a width of 750 gives a height of 380. The frame starts 48%
        // of its height above the bottom edge of the center view, so the two overlap.
        int height = (int) (width * 380 * 1f / 750);
        int total = ScreenUtils.screenWidth;
        float left = (total - width) * 0.5f;
        float top = centerView.getY() + centerView.getHeight() - (height * 0.48f);
        final ViewGroup.LayoutParams layoutParams = bottomAnim.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.width = width;
            layoutParams.height = height;
        }
        bottomAnim.setX(left);
        bottomAnim.setY(top);
        bottomAnim.setVisibility(View.VISIBLE);
    }

    public static void setLeftDrawable(Drawable drawable,TextView view) {
        // Bounds must be set first, because setCompoundDrawables draws the drawable using its
        // existing bounds. The other three sides are cleared.
        drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
        view.setCompoundDrawables(drawable,null,null,null);
    }
}
