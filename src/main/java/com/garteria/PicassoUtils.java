/*
 * Wraps Glide image loading into an ImageView behind many static helpers. They differ only in
 * source (URL string, resource id or file), target size, placeholder and error images, cropping,
 * corner transforms and callbacks. Most sized helpers first require both sizes to be non-negative
 * with at least one non-zero, and otherwise do nothing. A null context is usually replaced by the
 * view's own context. Exceptions thrown while building a request are printed and swallowed, so
 * callers see only the view's placeholder or error image or an optional callback.
 */
package com.garteria;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import com.garteria.picture.GlideCallback;
import com.garteria.picture.ImageLoader;
import com.garteria.picture.RoundedCornersTransform;
import com.garteria.picture.RoundedmiddleCornersTransform;
import com.garteria.picture.VoiceGlideCallback;
import com.garteria.safe.GlideRequests;
import com.garteria.view.ScreenUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.mirezo.action.Action;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.concurrent.ExecutionException;

import unnamed.ImageLoadTask;

public class PicassoUtils {

    /**
     * 加载指定ID大小
     */
    public static void loadSizedWithPlaceholder(Context context, String url, ImageView view, int width, int height, int placeId) {
        // Size guard shared by the sized helpers: (0, 120) passes, while (0, 0) or (-1, 120)
        // leaves the view untouched, with no placeholder.
        if(width >= 0 && height >= 0 && ( width != 0 || height != 0)){
            // An empty URL shows the placeholder directly rather than issuing a request.
            if(TextUtils.isEmpty(url)){
                view.setImageResource(placeId);
                return;
            }
            if(context == null){
                context = view.getContext();
            }
            // Glide.with is cast to GlideRequests to reach its loadString, placeholderRes,
            // overrideSize and asCenterCrop chain; the same resource serves as both placeholder
            // and error image.
            try {
                ((GlideRequests)Glide.with(context)).loadString(url).placeholderRes(placeId).errorRes(placeId).overrideSize(width, height).asCenterCrop().into(view);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 加载指定大小，url为空时显示占位图
     */
    public static void loadWithPlaceholder(Context context, String url, int width, int height, ImageView view, int placeId) {
        if(width >= 0 && height >= 0 && ( width != 0 || height != 0)){
            // Same request as loadSizedWithPlaceholder, except that setting the placeholder for an
            // empty URL also sits inside the try.
            try {
                if(TextUtils.isEmpty(url)){
                    view.setImageResource(placeId);
                    return;
                }
                if(context == null){
                    context = view.getContext();
                }
                ((GlideRequests)Glide.with(context)).loadString(url).placeholderRes(placeId).errorRes(placeId).overrideSize(width, height).asCenterCrop().into(view);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 加载
     */
    public static void loadSized(Context context, int id, ImageView view, int sizeX, int sizeY) {
        if (sizeX >= 0 && sizeY >= 0 && (sizeX != 0 || sizeY != 0)) {
            if (context == null) {
                context = view.getContext();
            }
            // Loads a drawable resource id rather than a URL, with no placeholder or error image.
            try {
                ((GlideRequests) Glide.with(context)).loadResourceId(id).overrideSize(sizeX, sizeY).asCenterCrop().into(view);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 加载资源图片，不裁剪
     */
    public static void loadSizedNoCrop(Context context, int id, ImageView view, int sizeX, int sizeY) {
        if (sizeX >= 0 && sizeY >= 0 && (sizeX != 0 || sizeY != 0)) {
            if (context == null) {
                context = view.getContext();
            }
            // Same as loadSized but without asCenterCrop, so cropping is left to Glide's default
            // for the view's scale type.
            try {
                ((GlideRequests) Glide.with(context)).loadResourceId(id).overrideSize(sizeX, sizeY).into(view);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 加载
     */
    public static void loadFile(Context context, File file, ImageView view, int sizeX, int sizeY) {
        if (sizeX >= 0 && sizeY >= 0 && (sizeX != 0 || sizeY != 0)) {
            if (context == null) {
                context = view.getContext();
            }
            // No existence check or placeholder here, unlike loadFile(File, ImageView, int).
            try {
                ((GlideRequests) Glide.with(context)).loadFile(file).overrideSize(sizeX, sizeY).asCenterCrop().into(view);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 加载
     */
    public static void loadWithLoader(ImageView view, String url) {
        // Only null is rejected; an empty string still goes to ImageLoader.loadImage.
        if(url == null){
            return;
        }
        try {
            ImageLoader.loadImage(view.getContext(), url, view);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 加载指定ID大小
     */
    public static void loadSizedSafe(Context context, String url, ImageView view, int sizeX, int sizeY) {

        // An empty URL or a failed size check does nothing at all, and a context still null after
        // falling back to the view also stops the load.
        if (!TextUtils.isEmpty(url) && sizeX >= 0 && sizeY >= 0 && (sizeX != 0 || sizeY != 0)) {
            if (context == null) {
                context = view.getContext();
            }
            if (context != null) {
                try {
                    ((GlideRequests)Glide.with(context)).loadString(url).overrideSize(sizeX, sizeY).asCenterCrop().into(view);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 加载指定ID大小
     */
    public static void loadSizedPlaceholder(Context context, String url, int sizeX, int sizeY, ImageView view, int placeId) {

        if (sizeX >= 0 && sizeY >= 0 && (sizeX != 0 || sizeY != 0)) {
            if(TextUtils.isEmpty(url)){
                view.setImageResource(placeId);
                return;
            }
            if (context == null) {
                context = view.getContext();
            }
            // No asCenterCrop here, unlike loadSizedWithPlaceholder.
            try {
                ((GlideRequests) Glide.with(context)).loadString(url).placeholderRes(placeId).errorRes(placeId).overrideSize(sizeX, sizeY).into(view);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 同步获取原图 Bitmap
     */
    public static Bitmap loadBitmap(Context context, String url) throws InterruptedException, ExecutionException {

        // Blocks the calling thread until Glide decodes the image or fails. Integer.MIN_VALUE for
        // both sides is Glide's original-size marker, so the bitmap is not downscaled. Load
        // failures surface as ExecutionException.
        return Glide.with(context).asBitmap().load(url).submit(Integer.MIN_VALUE, Integer.MIN_VALUE).get();
    }


    /**
     * 裁剪
     */
    public static void loadCenterCrop(Context context, String url, ImageView view, int sizeX, int sizeY, GlideCallback callback) {
        // Only the sizes are checked; the URL is not, so an empty one still goes to Glide.
        if (sizeX >= 0 && sizeY >= 0 && (sizeX != 0 || sizeY != 0)) {
            try {
                // Uses the plain Glide API with override and centerCrop, with no fallback from a
                // null context to the view's.
                Glide.with(context).load(url).listener(callback).override(sizeX, sizeY).centerCrop().into(view);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 加载缩略图
     */
    public static void loadPlaceholderCallback(Context context, String url, ImageView view, int placeId, GlideCallback callback) {
        try {
            // Catches Throwable rather than Exception, so errors as well as exceptions are
            // swallowed.
            Glide.with(context == null ? view.getContext() : context).load(url).placeholder(placeId).error(placeId).listener(callback).into(view);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 加载
     */
    public static void loadCallback(Context context, String url, ImageView view, GlideCallback callback) {
        try {
            // Same as loadPlaceholderCallback without placeholder or error image; it also catches
            // Throwable.
            Glide.with(context == null ? view.getContext() : context).load(url).listener(callback).into(view);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 加载缩略图
     */
    public static void loadSizedFit(int sizeX, int sizeY, int placeId, ImageView view, String url) {
        if (sizeX >= 0 && sizeY >= 0 && (sizeX != 0 || sizeY != 0)) {
            // An empty URL leaves the view as it is; only a placeholder is set, with no error
            // image.
            if (TextUtils.isEmpty(url)) {
                return;
            }
            try {
                ((GlideRequests) Glide.with(view.getContext())).loadString(url).placeholderRes(placeId).overrideSize(sizeX, sizeY).asCenterCrop().into(view);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void loadSimple(Context context, String url, ImageView view) {
        try {
            // Minimal load: no size, placeholder, error image or callback.
            Glide.with(context == null ? view.getContext() : context).load(url).into(view);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 加载缩略图
     */
    public static void loadPlaceholderView(ImageView view, String url, int placeId) {
        try {
            // Returns quietly for a null view, before any placeholder is set.
            if(view == null|| view.getContext()== null){
                return;
            }
            if(TextUtils.isEmpty(url)){
                view.setImageResource(placeId);
                return;
            }
            ((GlideRequests) Glide.with(view.getContext())).loadString(url).errorRes(placeId).into(view);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 加载缩略图
     */
    public static void loadSizedPlaceholderView(int sizeX, int sizeY, int placeId, ImageView view, String url) {
            // No size check here, unlike the other sized loaders. The sizes go to overrideSize as
            // given.
            try {
                if(TextUtils.isEmpty(url)){
                    view.setImageResource(placeId);
                    return;
                }
                ((GlideRequests) Glide.with(view.getContext())).loadString(url).placeholderRes(placeId).errorRes(placeId).overrideSize(sizeX, sizeY).asCenterCrop().into(view);
            } catch (Exception e) {
                e.printStackTrace();
            }
    }

    /**
     * 加载
     */
    public static void loadSquare(ImageView view, String url, int size) {

        // No try here, so anything ImageLoader throws reaches the caller; the one size is used for
        // both width and height.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        ImageLoader.loadResizedWithOffset(view.getContext(), url, view, size, size);
    }

    /**
     * 加载
     */
    public static void loadIfSized(ImageView view, int sizeX, int sizeY, String url) {

        // The sizes only gate the call; they are not passed to ImageLoader.
        if (sizeX >= 0 && sizeY >= 0 && (sizeX != 0 || sizeY != 0)) {
            if (!TextUtils.isEmpty(url)) {
                ImageLoader.loadWithOffsetTransform(view.getContext(), url, view);
            }
        }
    }

    /**
     * 加载
     */
    public static void loadThumbnail(Context context, String url, ImageView view, int placeId) {
        // Fixed 150 by 150 target size with center crop, through loadWithPlaceholder.
        loadWithPlaceholder(context, url, 150, 150, view, placeId);
    }

    /**
     * 加载缩略图
     */
    public static void loadFile(File file, ImageView view, int placeId) {
        try {
            // A missing file shows the placeholder; an existing file is loaded with no size
            // override, placeholder or error image.
            if(!file.exists()){
                view.setImageResource(placeId);
                return;
            }
            ((GlideRequests) Glide.with(view.getContext())).loadFile(file).into(view);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void loadFileView(File file, ImageView view) {
        try {
            ((GlideRequests) Glide.with(view.getContext())).loadFile(file).into(view);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 加载
     */
    public static void loadCircle(Context context, String url, CircleImageView view, int placeId, VoiceGlideCallback callback) {
        try {
            if (context == null) {
                context = view.getContext();
            }
            // For a null view or an empty URL, the callback's onLoadFailed runs instead of a load.
            if(view == null || TextUtils.isEmpty(url)){
                if(callback != null){
                    callback.onLoadFailed();
                }
                return ;
            }
            // Cancels any earlier request on this view and blanks it, so the old image is not
            // shown while the new request starts.
            Glide.with(context).clear(view);
            view.setImageDrawable(null);
            // DiskCacheStrategy.ALL caches both the downloaded data and the decoded result;
            // VoiceCallbackListener then forwards the outcome to the callback.
            RequestBuilder builder = Glide.with(context).load(url).placeholder(placeId).error(placeId).diskCacheStrategy(DiskCacheStrategy.ALL);

            builder.listener(new VoiceCallbackListener(callback)).into(view);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 加载
     */
    public static void loadCircleCallback(Context context, String url, int placeId, CircleImageView view, GlideCallback callback ) {
        // An empty URL sets the placeholder outside the try, so an exception there reaches the
        // caller.
        if(TextUtils.isEmpty(url)){
            view.setImageResource(placeId);
            return;
        }
        if(context == null){
            context = view.getContext();
        }
        // Center-cropped, with placeholder and error image, but with no size override.
        try {
            ((GlideRequests) Glide.with(context)).loadString(url).placeholderRes(placeId).errorRes(placeId).withCallback(callback).asCenterCrop().into(view);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 加载
     */
    public static void loadSizedUrl(ImageView view, int width, int height, String url) {
        // An empty URL leaves the view unchanged; no placeholder is set.
        if(width >= 0 && height >= 0 && ( width != 0 || height != 0)){
            if(TextUtils.isEmpty(url)){
                return;
            }
            try {
                ((GlideRequests) Glide.with(view.getContext())).loadString(url).overrideSize(width, height).asCenterCrop().into(view);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void loadAction(Context context, String url, Action action) {
        // The load itself happens inside ImageLoadTask, which is posted through
        // ThreadToolKit.runOnWorker with the context, URL and action.
        ThreadToolKit.runOnWorker(new ImageLoadTask(context, url, action, 1));
    }

    /**
     * 加载缩略图
     */
    public static void loadWithLoaderPlaceholder(ImageView view, String url, int placeId) {
        try {
            // Only null is rejected; the placeholder id is passed on as ImageLoader's error
            // resource.
            if(url == null){
                return;
            }
            ImageLoader.loadWithErrorResId(view.getContext(), url, view, placeId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void loadRounded(ImageView view, String url) {
        if(TextUtils.isEmpty(url)){
            return;
        }
        try {
            final Context context = view.getContext();
            // The corner radius is 16 dp converted to pixels for this screen.
            RoundedCornersTransform transform = new RoundedCornersTransform(context, ScreenUtils.dpToPx(16));
            transform.setSkippedCorners(true, true, true);
            // The inner catch takes any Throwable from the load; the outer one covers building the
            // transform.
            try {
                ((GlideRequests) Glide.with(context)).loadString(url).transformWith(transform).into(view);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void loadRoundedMiddle(Context context, String url, ImageView view) {
        if(TextUtils.isEmpty(url)){
            return;
        }

        if(context == null) {
            context = view.getContext();
        }

        // Gives up quietly when no context can be found.
        if(context == null) {
            return;
        }

        // The radius is 6 dp in pixels; the transform also takes Glide's shared bitmap pool, with
        // all four skip flags set to true.
        final float radius = ScreenUtils.dpToPx(6.0F);

        RoundedmiddleCornersTransform transform = new RoundedmiddleCornersTransform();
        transform.bitmapPool = Glide.get(context).getBitmapPool();
        transform.radius = radius;
        transform.skipTopLeft = true;
        transform.skipTopRight = true;
        transform.skipBottomLeft = true;
        transform.skipBottomRight = true;

        try {
            ((GlideRequests) Glide.with(context)).loadString(url).transformWith(transform).into(view);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void loadPlaceholderSized(Context context, String url, ImageView view, int placeId) {
        if(TextUtils.isEmpty(url)){
            return;
        }
        if(context == null) {
            context = view.getContext();
        }

        if(context == null) {
            return;
        }

        // Center-cropped, with placeholder and error image but no size override, so Glide sizes it
        // from the view.
        try {
            ((GlideRequests)Glide.with(context)).loadString(url).placeholderRes(placeId).errorRes(placeId).asCenterCrop().into(view);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
