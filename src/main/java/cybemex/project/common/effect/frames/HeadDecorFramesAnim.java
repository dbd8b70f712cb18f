/*
 * Turns head-decoration animation frames into bitmaps for a HeadDecorateImageView. It picks one of
 * four lookup paths, based on whether the avatar box color asks for GPU processing on a device
 * that supports OpenGL ES 2, and whether the box carries a text color. Each path first probes the
 * in-memory head cache under keys derived from the frame's local name. On a miss it reads the
 * frame's remote image through EffectsMainFestManager, and it asks the head manifest holder to
 * download the url when no stream comes back or reading fails. Instances register themselves as
 * their own listener and can be linked through nextAnim, so that each one's onStop starts the next
 * while pause, resume and the chain methods forward along the links.
 */
package cybemex.project.common.effect.frames;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextUtils;

import com.garteria.PLog;
import com.nornedex.AvatarBox;
import com.nornedex.GlobalUserState;

import java.io.IOException;
import java.io.InputStream;

import cybemex.project.common.effect.EffectsMainFestManager;
import cybemex.project.common.effect.headdecor.HeadDecorAnimData;
import cybemex.project.common.utils.BitmapDecodeUtils;
import cybemex.project.common.view.HeadDecorView;
import cybemex.project.common.web.model.JsCommendAvatar;
import cybemex.project.voice.cache.MemoryCache;

import unnamed.TextBuildUtils;

public class HeadDecorFramesAnim extends BitmapFramesAnim<HeadDecorAnimData.HeadDecorFrame> implements BitmapFramesAnim.BitmapFramesAnimListener {

    /**
     * Settings that drive every branch of onFrameToBitmap, which dereferences this box directly;
     * shouldPreload accepts a null box.
     */
    public final AvatarBox avatarBox;

    /**
     * Next animation in the chain, or null at its end. onStop starts it, pause and resume forward
     * to it, and stopChain and releaseChain recurse into it.
     */
    public HeadDecorFramesAnim nextAnim;

    public HeadDecorFramesAnim(HeadDecorView.HeadDecorateImageView imageView, AvatarBox avatarBox) {
        super(imageView);
        // Registering itself means the superclass reports onStop to this class, and that callback
        // is what advances the chain.
        this.setListener(this);
        this.avatarBox = avatarBox;
    }

    @Override
    public Bitmap onFrameToBitmap(Context context, HeadDecorAnimData.HeadDecorFrame frame) {
        // setTargetSize below always passes 180 by 180 to the superclass, so once it has run these
        // are the sizes used for decoding and for the GPU parameters.
        int width = getTargetWidth();
        int height = getTargetHeight();
        Bitmap bitmap = null;
        if (frame != null) {
            // local is the base of every cache key built below, and remote is the source handed to
            // the stream lookup and to the downloader.
            String key = frame.local;
            String url = frame.remote;
            // All three conditions must hold; a color that needs GPU on a device without OpenGL ES
            // 2 support falls through to the non-GPU paths.
            if (avatarBox.color != null && avatarBox.color.needGpu() && GlobalUserState.getGlobalState().isSupportsOpenGLES2()) {
                // 需要用到GPU
                if (avatarBox.text_color != null && !TextUtils.isEmpty(avatarBox.text_color.textColor())) {
                    // First probe joins the frame key, the box's gpu() value and the text color;
                    // for example "f1", "g" and "#fff" give "f1g#fff".
                    bitmap = MemoryCache.getInstance().getHeadBitmapFromMemory(TextBuildUtils.newBuilder(key)
                            .append(avatarBox.gpu()).append(avatarBox.text_color.textColor()).toString());
                    if (bitmap != null) {
                        return bitmap;
                    }
                    // Falls back to the key without the text color, i.e. local plus
                    // avatarBox.gpu().
                    bitmap = MemoryCache.getInstance().getHeadBitmapFromMemory(TextBuildUtils.newBuilder(key)
                            .append(avatarBox.gpu()).toString()
                    );
                    if (bitmap != null) {
                        return bitmap;
                    }
                    // With no remote url there is nothing to read, so the miss yields null.
                    if (TextUtils.isEmpty(url)) {
                        return bitmap;
                    }
                    // 依然去GPU
                    InputStream inputStream = null;
                    try {
                        // A null stream leads to a download request for the url instead of a
                        // decode, so this frame comes back null this time.
                        inputStream = EffectsMainFestManager.GetHeadDecorImageInputStream(url);
                        if (inputStream != null) {
                            bitmap = BitmapDecodeUtils.decodeBitmapToTarget(inputStream, width, height);
                            // 处理gpu图片
                            JsCommendAvatar.Param param = new JsCommendAvatar.Param();
                            param.type = avatarBox.avatar_box_type;
                            param.colorText = avatarBox.text_color;
                            // childType 0 marks a head decoration here; the mic animation sends 1.
                            param.childType = 0;
                            param.options = new JsCommendAvatar.Options();
                            param.options.color = avatarBox.color;
                            param.targetWidth = width;
                            param.targetHeight = height;
                            GpuRenderHelper.getInstance().gpuModify(param);
                            PLog.debug("HeadDecorFramesAnim", "gpuModify:" + param.type + param.options.color.gpu() + param.colorText.textColor());
                        } else {
                            EffectsMainFestManager.aManager.mHeadDecorManifestHolder.downloadFile(url, true);
                        }
                    } catch (Exception e) {
                        // Any exception while reading, decoding or building the GPU request also
                        // leads to a download request for the url.
                        EffectsMainFestManager.aManager.mHeadDecorManifestHolder.downloadFile(url, true);
                    } finally {
                        // The stream is closed whether decoding succeeded or not, and a failed
                        // close is only printed.
                        if (inputStream != null) {
                            try {
                                inputStream.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } else {
                    // With no text color, the first probe is the frame key plus avatarBox.gpu().
                    bitmap = MemoryCache.getInstance().getHeadBitmapFromMemory(TextBuildUtils.newBuilder(key)
                            .append(avatarBox.gpu()).toString()
                    );
                    if (bitmap != null) {
                        return bitmap;
                    }
                    // A hit on the bare frame key still sends the GPU request before the cached
                    // bitmap is returned as it is.
                    bitmap = MemoryCache.getInstance().getHeadBitmapFromMemory(key);
                    if (bitmap != null) {
                        // 还是要走Gpu的
                        JsCommendAvatar.Param param = new JsCommendAvatar.Param();
                        param.type = avatarBox.avatar_box_type;
                        param.childType = 0;
                        param.options = new JsCommendAvatar.Options();
                        param.options.color = avatarBox.color;
                        param.targetWidth = width;
                        param.targetHeight = height;
                        GpuRenderHelper.getInstance().gpuModify(param);
                        PLog.debug("HeadDecorFramesAnim", "gpuModify:" + param.type + param.options.color.gpu());
                        return bitmap;
                    }
                    if (TextUtils.isEmpty(url)) {
                        return bitmap;
                    }
                    // 依然去GPU
                    InputStream inputStream = null;
                    try {
                        inputStream = EffectsMainFestManager.GetHeadDecorImageInputStream(url);
                        if (inputStream != null) {
                            bitmap = BitmapDecodeUtils.decodeBitmapToTarget(inputStream, width, height);
                            // 处理gpu图片
                            JsCommendAvatar.Param param = new JsCommendAvatar.Param();
                            param.type = avatarBox.avatar_box_type;
                            param.childType = 0;
                            param.options = new JsCommendAvatar.Options();
                            param.options.color = avatarBox.color;
                            param.targetWidth = width;
                            param.targetHeight = height;
                            GpuRenderHelper.getInstance().gpuModify(param);
                            PLog.debug("HeadDecorFramesAnim", "gpuModify:" + param.type + param.options.color.gpu());
                        } else {
                            EffectsMainFestManager.aManager.mHeadDecorManifestHolder.downloadFile(url, true);
                        }
                    } catch (Exception e) {
                        EffectsMainFestManager.aManager.mHeadDecorManifestHolder.downloadFile(url, true);
                    } finally {
                        if (inputStream != null) {
                            try {
                                inputStream.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            } else {
                // Non-GPU path with text: the cache key is the frame key plus the text color, e.g.
                // "f1#fff".
                if (avatarBox.text_color != null && !TextUtils.isEmpty(avatarBox.text_color.textColor())) {
                    // 不需要用到GPU，但是需要给图片上色
                    bitmap = MemoryCache.getInstance().getHeadBitmapFromMemory(TextBuildUtils.newBuilder(key).append(avatarBox.text_color.textColor()).toString());
                    if (bitmap != null) {
                        return bitmap;
                    }
                    if (TextUtils.isEmpty(url)) {
                        return bitmap;
                    }
                    InputStream inputStream = null;
                    try {
                        inputStream = EffectsMainFestManager.GetHeadDecorImageInputStream(url);
                        if (inputStream != null) {
                            // 解码,处理,上颜色
                            Bitmap temp = null;
                            // Decoded at source size rather than target size, so the AvatarText
                            // coordinates and font size apply in the source image's pixel space;
                            // scaling happens only after the text is drawn.
                            bitmap = BitmapDecodeUtils.decodeBitmap(inputStream);
                            temp = bitmap;
                            // 颜色处理
                            bitmap = drawTextOnBitmap(bitmap, avatarBox.text_color);
                            // drawTextOnBitmap draws on a copy, so the decoded original is no
                            // longer needed and is recycled at once.
                            temp.recycle();
                            // Scales only when a positive target is set and the size differs; a
                            // 360x360 source with a 180x180 target becomes 180x180, and the
                            // unscaled copy is recycled.
                            if (width > 0 && height > 0) {
                                if (bitmap.getWidth() != width || bitmap.getHeight() != height) {
                                    Bitmap temp2 = Bitmap.createScaledBitmap(bitmap, width, height, true);
                                    bitmap.recycle();
                                    bitmap = temp2;
                                }
                            }
                            // Stored under the same key probed above, so the next request for this
                            // frame returns from the cache.
                            MemoryCache.getInstance().putHeadBytesToMemoryCache(key + avatarBox.text_color.textColor(), bitmap);
                        } else {
                            EffectsMainFestManager.aManager.mHeadDecorManifestHolder.downloadFile(url, true);
                        }
                    } catch (Exception e) {
                        // 处理失败时不返回处理到一半的图片
                        bitmap = null;
                        EffectsMainFestManager.aManager.mHeadDecorManifestHolder.downloadFile(url, true);
                    } finally {
                        if (inputStream != null) {
                            try {
                                inputStream.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } else {
                    // The key carries the size, e.g. "f1" at 180 by 180 becomes "f1_180x180", so
                    // decodes made at different target sizes are kept apart.
                    bitmap = MemoryCache.getInstance().getHeadBitmapFromMemory(key + "_" + width + "x" + height);
                    if (bitmap != null) {
                        return bitmap;
                    }
                    if (TextUtils.isEmpty(url)) {
                        return bitmap;
                    }
                    InputStream inputStream = null;
                    try {
                        inputStream = EffectsMainFestManager.GetHeadDecorImageInputStream(url);
                        if (inputStream != null) {
                            bitmap = BitmapDecodeUtils.decodeBitmapToTarget(inputStream, width, height);
                            // Cached under the same sized key that was probed above.
                            MemoryCache.getInstance().putHeadBytesToMemoryCache(key + "_" + width + "x" + height, bitmap);
                        } else {
                            EffectsMainFestManager.aManager.mHeadDecorManifestHolder.downloadFile(url, true);
                        }
                    } catch (Exception e) {
                        EffectsMainFestManager.aManager.mHeadDecorManifestHolder.downloadFile(url, true);
                    } finally {
                        if (inputStream != null) {
                            try {
                                inputStream.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        }
        return bitmap;
    }

    @Override
    public Bitmap beforeFrameToBitmap(HeadDecorAnimData.HeadDecorFrame frame) {
        return null;
    }

    @Override
    public Bitmap afterFrameToBitmap(HeadDecorAnimData.HeadDecorFrame frame, Bitmap bitmap) {
        return bitmap;
    }

    @Override
    public boolean shouldPreload() {
        // Preloading is refused only when the box has a color that needs GPU; a null box or a null
        // color allows it. OpenGL support is not checked here.
        if (avatarBox != null) {
            if (avatarBox.color != null && avatarBox.color.needGpu()) {
                return false;
            } else {
                return true;
            }
        } else {
            return true;
        }
    }

    @Override
    public void setTargetSize(int width, int height) {
        // The requested size is ignored, and every instance decodes at 180 by 180.
        super.setTargetSize(180, 180);
    }

    @Override
    public void onRelease() {

    }

    @Override
    public synchronized void release() {
        // Releases only this animation; releaseChain also covers the linked ones.
        super.release();
    }

    @Override
    public synchronized void pause() {
        // Pausing cascades recursively through nextAnim to the end of the chain.
        super.pause();
        if (nextAnim != null) {
            nextAnim.pause();
        }
    }

    @Override
    public synchronized void stop() {
        // Unlike pause and resume, stop does not forward to nextAnim; stopChain does.
        super.stop();
    }

    @Override
    public synchronized void resume() {
        // Resuming cascades the same way pausing does, so a paused chain comes back as a whole.
        super.resume();
        if (nextAnim != null) {
            nextAnim.resume();
        }
    }


    /**
     * 在图片副本上描边并填充文字，原图由调用方回收
     */
    public static Bitmap drawTextOnBitmap(Bitmap originBitmap, AvatarBox.AvatarText text) {
        // With either argument null the result is null; onFrameToBitmap only calls this after
        // checking the text color.
        if (originBitmap == null || text == null) {
            return null;
        }
        // A mutable ARGB_8888 copy lets the Canvas draw on it while the caller's bitmap is left
        // untouched for the caller to recycle.
        Bitmap bitmap = originBitmap.copy(Bitmap.Config.ARGB_8888, true);

        final Canvas canvas = new Canvas(bitmap);

        final Paint strokePaint = new Paint();
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setTypeface(Typeface.create(Typeface.DEFAULT, text.typeFace()));
        // Color.parseColor throws on a string it cannot parse; in onFrameToBitmap that lands in
        // the catch, which drops the bitmap and requests a download.
        strokePaint.setColor(Color.parseColor(text.strokeColor));
        strokePaint.setStrokeWidth(text.strokeWidth);
        strokePaint.setTextSize(text.fontSize);
        strokePaint.setAntiAlias(true);
        strokePaint.setTextAlign(Paint.Align.CENTER);

        final Paint fillPaint = new Paint();
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setTypeface(Typeface.create(Typeface.DEFAULT, text.typeFace()));
        fillPaint.setColor(Color.parseColor(text.color));
        fillPaint.setTextSize(text.fontSize);
        fillPaint.setAntiAlias(true);
        fillPaint.setTextAlign(Paint.Align.CENTER);

        final Paint.FontMetrics fontMetrics = fillPaint.getFontMetrics();
        // Centers the glyphs vertically on centerY. ascent is negative, so with ascent -30,
        // descent 8 and centerY 90 the baseline is 90 - (-22)/2 = 101.
        final float baseY = text.centerY - (fontMetrics.ascent + fontMetrics.descent) / 2;
        // The stroke is drawn first and the fill on top, so the outline frames the letters without
        // covering their inside.
        canvas.drawText(text.text,
                text.centerX,
                baseY,
                strokePaint);
        canvas.drawText(text.text,
                text.centerX,
                baseY,
                fillPaint);
        return bitmap;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onFirstFrame() {
    }

    @Override
    public void onLastFrame() {
    }

    @Override
    public void onStop() {
        // Because every linked animation is its own listener, each one's stop starts its successor
        // and the chain plays in sequence.
        if (nextAnim != null) {
            nextAnim.start();
        }
    }

    /**
     * Recurses down nextAnim until it reaches a null link.
     */
    public void releaseChain() {
        this.release();
        if (nextAnim != null) {
            nextAnim.releaseChain();
        }
    }

    /**
     * Stops this animation before the next, recursing to the end of the chain.
     */
    public void stopChain() {
        this.stop();
        if (nextAnim != null) {
            nextAnim.stopChain();
        }
    }
}
