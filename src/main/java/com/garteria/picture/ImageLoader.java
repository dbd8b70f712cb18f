/*
 * Static helpers that load an image into an ImageView through Glide, each with its own mix of
 * placeholder, error image, size override and bitmap transformation. Most of them go through the
 * GlideRequests returned by Glide.with and wrap the request in a try/catch that prints the stack
 * trace; some also show a fallback resource. Background helpers build an OffsetTransform, which
 * crops from the top and centres horizontally. loadWithBgClamped also sizes the override to the
 * screen's aspect ratio, and the two loadTopCornerBg helpers feed it a fixed width of 750.
 * loadWithPlaceholder instead decodes a Bitmap itself and hands it to a MultiTaskRunnable2 on a
 * new thread.
 */
package com.garteria.picture;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.garteria.PLog;
import com.garteria.safe.GlideRequests;
import com.garteria.view.ScreenUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.util.Executors;

import java.io.File;

import cybemex.project.chat.ConversationImageActivity;

import unnamed.MultiTaskRunnable2;

public class ImageLoader {

    private static final String TAG = "ImageLoader";

    /**
     * Empty marker interface; no method of this class takes or calls it.
     */
    public interface Callback {
    }

    /**
     * Loads url at a fixed override size, showing errorResId both while loading and on failure. An
     * empty or null url skips Glide and sets errorResId at once, and any throwable also falls back
     * to errorResId. The parameter order puts width before the view and height after it.
     */
    public static void loadResizedWithError(Context context, String url, int errorResId, int overrideWidth, ImageView imageView, int overrideHeight) {
        try {
            if (TextUtils.isEmpty(url)) {
                imageView.setImageResource(errorResId);
                return;
            }
            ((GlideRequests) Glide.with(context)).loadString(url)
                    .placeholder(errorResId)
                    .error(errorResId)
                    .override(overrideWidth, overrideHeight)
                    .into(imageView);
        } catch (Throwable t) {
            t.printStackTrace();
            imageView.setImageResource(errorResId);
        }
    }

    /**
     * Placeholder-plus-error load with no size override. Unlike loadResizedWithError, a throwable
     * shows placeResId rather than errorResId, and an empty url is passed to Glide unchanged.
     */
    public static void loadWithPlaceholderAndError(Context context, String url, ImageView imageView, int placeResId, int errorResId) {
        try {
            ((GlideRequests) Glide.with(context)).loadString(url)
                    .placeholder(placeResId)
                    .error(errorResId)
                    .into(imageView);
        } catch (Throwable t) {
            t.printStackTrace();
            imageView.setImageResource(placeResId);
        }
    }

    /**
     * Decodes url as a fitCenter Bitmap without putting it into the view here. The bitmap, the
     * view's size and the constant 3 go to a MultiTaskRunnable2 run on a new thread. A null
     * context or view returns with nothing done; an empty url or a failure shows placeResId.
     */
    public static void loadWithPlaceholder(Context context, String url, final ImageView view, int placeResId) {
        if (context == null || view == null) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            view.setImageResource(placeResId);
            return;
        }
        try {
            // Read once at call time, before the load; if the view has not been laid out yet, both
            // are 0.
            final int width = view.getWidth();
            final int height = view.getHeight();
            RequestBuilder<Bitmap> biGlideTarget = Glide.with(context).asBitmap().load(url).fitCenter();
            biGlideTarget.into(new CustomTarget<Bitmap>() {

                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    new Thread(new MultiTaskRunnable2(width, height, resource, view, 3)).start();
                }

                @Override
                public void onLoadCleared(Drawable drawable) {
                    // Glide is releasing the bitmap, so the view drops its reference to it.
                    view.setImageBitmap(null);
                }

                @Override
                public void onLoadFailed(Drawable drawable) {
                    view.setImageResource(placeResId);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            view.setImageResource(placeResId);
        }
    }

    /**
     * Plain load with no placeholder or error image; a throwable only prints the stack trace.
     */
    public static void loadImage(Context context, String url, ImageView img) {
        try {
            ((GlideRequests) Glide.with(context)).loadString(url).into(img);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    public static void loadThumbnail(Context context, String url, ImageView img, int errorResId) {
        // Fixed 150 by 150 override, with the same fallback to errorResId for empty urls and
        // throwables.
        loadResizedWithError(context, url, errorResId, 150, img, 150);
    }

    public static void loadResId(Context context, int resId, ImageView imageView) {
        try {
            GlideRequests req = (GlideRequests) Glide.with(context);
            req.loadResourceId(resId).into(imageView);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * 按屏幕比例裁切背景图，顶部对齐
     *
     * @param context       上下文
     * @param imgSource     图片来源
     * @param img           imageView
     * @param topResID      加载失败时显示的图片
     * @param middleBG      占位图
     * @param overrideWidth 目标宽度px
     */
    public static void loadWithBgClamped(Context context, Object imgSource, ImageView img, int topResID,
                                         int middleBG, int overrideWidth) {
        int screenWidth = ScreenUtils.getScreenWidth();
        int screenHeight = ScreenUtils.getScreenHeight();
        int newOverHeight = -1;
        if (screenWidth > 0 && screenHeight > 0) {
            // Keeps the screen's aspect ratio at overrideWidth: on a 1080x2340 screen with width
            // 750, 750 / 1080 * 2340 = 1625.
            newOverHeight = (int) ((overrideWidth / (float) screenWidth) * screenHeight);
        }
        // Covers a zero screen size, or a result truncated to 0, with a height of twice the width,
        // for example 1500 for 750.
        if (newOverHeight <= 0) {
            PLog.warn(TAG, "loadWithBgClamped: screen size not ready (" + screenWidth + "x" + screenHeight
                    + "), use conservative override " + overrideWidth + "x" + (overrideWidth * 2));
            newOverHeight = overrideWidth * 2;
        }
        // override到屏幕比例 + offset 顶部对齐 -> 由屏幕宽度决定
        final Transformation<Bitmap> transformation = new OffsetTransform(context, true);
        try {
            RequestOptions requestOptions = new RequestOptions().override(overrideWidth, newOverHeight)
                    .transform(transformation);
            // An id of 0 means none, so error and placeholder are set only when non-zero;
            // loadTopCornerBg750 passes 0 for both.
            if (topResID != 0) {
                requestOptions.error(topResID);
            }
            if (middleBG != 0) {
                requestOptions.placeholder(middleBG);
            }
            GlideRequests req = (GlideRequests) Glide.with(context);
            // imgSource is an Object, so the callers below pass a url String, a Bitmap or an
            // Integer resource id.
            req.loadObject(imgSource)
                    .apply(requestOptions)
                    .into(img);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }


    /**
     * Uses errorResId as both placeholder and error image; a throwable also shows it.
     */
    public static void loadWithErrorResId(Context context, String url, ImageView imageView,
                                          int errorResId) {
        try {
            GlideRequests req = (GlideRequests) Glide.with(context);
            req.loadString(url)
                    .placeholder(errorResId)
                    .error(errorResId)
                    .into(imageView);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            imageView.setImageResource(errorResId);
        }
    }


    public static void loadConversationImage(ConversationImageActivity activity,
                                             String url, ImageView imageView) {
        try {
            ((GlideRequests) Glide.with((Context) activity)).loadString(url)
                    .dontAnimate()
                    .into(imageView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 加载file 类型图片
     *
     * @param context 上下文
     * @param file    file对象
     * @param img     ImageView
     */
    public static void loadFile(Context context, File file, ImageView img) {

        // false keeps the source bitmap's config, so alpha survives, unlike the RGB_565 path in
        // loadWithBgClamped.
        final Transformation<Bitmap> transformation = new OffsetTransform(context, false);
        try {
            GlideRequests req = (GlideRequests) Glide.with(context);
            req.loadFile(file)
                    .transform(transformation)
                    .into(img);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    public static void loadWithOffsetTransform(Context context, String url, ImageView imgBg) {
        final Transformation<Bitmap> transformation = new OffsetTransform(context, false);
        try {
            GlideRequests req = (GlideRequests) Glide.with(context);
            req.loadString(url)
                    .transform(transformation)
                    .into(imgBg);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * Same top-aligned crop as loadWithOffsetTransform, with error and placeholder images added.
     */
    public static void loadResizedWithOffset(Context context, String url, ImageView imgBg, int erroeResId, int middleBg) {
        final Transformation<Bitmap> transformation = new OffsetTransform(context, false);
        try {
            GlideRequests req = (GlideRequests) Glide.with(context);
            req.loadString(url)
                    .error(erroeResId)
                    .placeholder(middleBg)
                    .transform(transformation)
                    .into(imgBg);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }


    public static void loadTopCornerBg750(Context context, int cornerBg, ImageView imgBg) {
        try {
            Drawable forSize = context.getDrawable(cornerBg);
            Bitmap bitmap;
            // The drawable is read only to learn whether it is bitmap-backed. If so, its bitmap
            // goes through Bitmap.createBitmap and is loaded as a Bitmap model; any other drawable
            // falls back to loading the resource id.
            if (forSize instanceof BitmapDrawable && ((BitmapDrawable) forSize).getBitmap() != null) {// 本地位图
                bitmap = Bitmap.createBitmap(((BitmapDrawable) forSize).getBitmap());
                // Width 750 and zero ids, so no error or placeholder image is shown.
                loadWithBgClamped(context, bitmap, imgBg, 0,
                        0, 750);
            } else {// 非位图, 直接使用资源id加载
                PLog.warn(TAG, "offsetTopCornerBg750: not a bitmap drawable, load by resId=" + cornerBg);
                loadWithBgClamped(context, cornerBg, imgBg, 0,
                        0, 750);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * sizedResId serves as both error and placeholder image for the same 750-wide, screen-ratio
     * crop.
     */
    public static void loadTopCornerBgSized(Context context, String url, ImageView imgBg, int sizedResId) {
        loadWithBgClamped(context, url, imgBg, sizedResId,
                sizedResId, 750);
    }

}
