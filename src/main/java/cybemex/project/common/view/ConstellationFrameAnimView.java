/*
 * Plays a looping frame animation of CardDecorFrame entries in an image view. Each frame is read
 * from a stream found by its remote value and decoded scaled to a width of 500. The result is
 * cached in MemoryCache under the frame's local value. When the stream is missing or fails, the
 * frame is requested for download and shows nothing for that pass. startFrameAnim replaces any
 * running animator, and detaching releases it and clears the image.
 */
package cybemex.project.common.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import cybemex.project.common.effect.EffectsMainFestManager;
import cybemex.project.common.effect.carddecor.CardDecorAnimData.CardDecorFrame;
import cybemex.project.common.effect.frames.BitmapFramesAnim;
import cybemex.project.common.utils.BitmapDecodeUtils;
import cybemex.project.voice.cache.MemoryCache;

public class ConstellationFrameAnimView extends AppCompatImageView {

    /**
     * The target width passed to decodeBitmapScaleToWidth for every decoded frame.
     */
    private static final int FRAME_CLAMP_WIDTH = 500;
    private static final String TAG = "ConstellationFrameAnimView";
    /**
     * Null until the first startFrameAnim call, and rebuilt on each later call.
     */
    private BitmapFramesAnim mFrameAnim;

    public ConstellationFrameAnimView(Context context) {
        this(context, null);
    }

    public ConstellationFrameAnimView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ConstellationFrameAnimView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void initFrameAnim() {
        mFrameAnim = new BitmapFramesAnim<CardDecorFrame>(this) {
            @Override
            public Bitmap beforeFrameToBitmap(CardDecorFrame file) {
                return null;
            }

            @Override
            public Bitmap onFrameToBitmap(Context context, CardDecorFrame file) {
                if (file != null) {
                    // The cache is looked up by local but the stream is found by remote, so two
                    // frames with the same local value share one cached bitmap.
                    String fileName = file.local;
                    Bitmap cacheBitmap = MemoryCache.getInstance().getBitmapFromMemory(fileName);
                    //cache
                    if (cacheBitmap != null) {
                        return cacheBitmap;
                    } else {
                        String url = file.remote;
                        // An empty remote value returns null without requesting a download.
                        if (!TextUtils.isEmpty(url)) {
                            InputStream stream = null;
                            try {
                                stream = EffectsMainFestManager.GetCardDecorImageInputStream(url);
                                // No stream yet, so the remote file is queued for download and
                                // this frame stays blank.
                                if (stream == null) {
                                    EffectsMainFestManager.aManager.mCardDecorManifestHolder.downloadFile(url, true);
                                    return null;
                                }
                                Bitmap bitmap = BitmapDecodeUtils.decodeBitmapScaleToWidth(stream, FRAME_CLAMP_WIDTH);
                                MemoryCache.getInstance().putBitmapToMemoryCache(fileName, bitmap);
                                return bitmap;
                            } catch (Exception e) {
                                // A read or decode failure also requests the file again, then
                                // falls through to return null.
                                EffectsMainFestManager.aManager.mCardDecorManifestHolder.downloadFile(url, true);
                            } finally {
                                // The stream is closed on every path, including the early return.
                                if (stream != null) {
                                    try {
                                        stream.close();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    }
                }
                return null;
            }

            @Override
            public Bitmap afterFrameToBitmap(CardDecorFrame file, Bitmap result) {
                return result;
            }
        };
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Nothing is released or cleared if no animation was ever started.
        if (mFrameAnim != null) {
            mFrameAnim.release();
            setImageBitmap(null);
        }
    }

    public void startFrameAnim(List<CardDecorFrame> fileList, long interval) {
        // The previous animator is released before a new one is built, then set to repeat at the
        // given interval.
        if (mFrameAnim != null) {
            mFrameAnim.release();
        }
        initFrameAnim();

        mFrameAnim.setFrames(fileList);
        mFrameAnim.setRepeat(true);
        mFrameAnim.setInterval(interval);
        mFrameAnim.start();
    }

}
