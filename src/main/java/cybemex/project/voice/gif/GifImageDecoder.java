package cybemex.project.voice.gif;

import android.graphics.Bitmap;

import com.bumptech.glide.gifdecoder.StandardGifDecoder;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPoolAdapter;
import com.bumptech.glide.load.resource.gif.GifBitmapProvider;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import cybemex.project.common.effect.gif.GifDecoder;

/**
 * Decodes a GIF held in memory so single frames can be taken out of it (SmallGameView keeps one
 * frame as the pause picture and times its play from the frame count). The frame count and the
 * per-frame delays come from the block reader {@link GifDecoder}; the frames are drawn by Glide's
 * GIF decoder, one on another in their order.
 */
public class GifImageDecoder {

    /** read finished without error. */
    public static final int STATUS_OK = 0;
    /** The stream could not be read or does not hold a GIF. */
    public static final int STATUS_FORMAT_ERROR = 1;
    /** read was given no stream. */
    public static final int STATUS_OPEN_ERROR = 2;

    private final GifDecoder blockReader = new GifDecoder();
    private StandardGifDecoder frames;
    private int status = STATUS_OPEN_ERROR;

    /**
     * Reads the whole stream and parses it. The stream is closed afterwards. Returns one of the
     * STATUS_ values; after a failure getFrameCount is 0 and getFrame returns null.
     */
    public int read(InputStream is) {
        frames = null;
        blockReader.read(null);
        if (is == null) {
            status = STATUS_OPEN_ERROR;
            return status;
        }
        try {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] chunk = new byte[16 * 1024];
            int count;
            while ((count = is.read(chunk)) != -1) {
                buffer.write(chunk, 0, count);
            }
            byte[] data = buffer.toByteArray();
            blockReader.read(data);
            if (blockReader.header == null) {
                status = STATUS_FORMAT_ERROR;
                return status;
            }
            frames = new StandardGifDecoder(new GifBitmapProvider(new BitmapPoolAdapter()));
            status = frames.read(data) == StandardGifDecoder.STATUS_OK ? STATUS_OK : STATUS_FORMAT_ERROR;
        } catch (IOException e) {
            status = STATUS_FORMAT_ERROR;
        } finally {
            try {
                is.close();
            } catch (IOException ignored) {
            }
        }
        return status;
    }

    public int getStatus() {
        return status;
    }

    /**
     * The number of image frames, 0 when nothing was read.
     */
    public int getFrameCount() {
        return blockReader.header == null ? 0 : blockReader.header.frameCount;
    }

    /**
     * The display time of frame n in milliseconds, 0 for a frame that does not exist.
     */
    public int getDelay(int n) {
        return blockReader.getDelay(n);
    }

    /**
     * Frame n drawn into a new ARGB_8888 bitmap of the GIF's size, or null when n is out of range
     * or nothing was read. The caller owns the bitmap.
     */
    public Bitmap getFrame(int n) {
        StandardGifDecoder current = frames;
        if (current == null || status != STATUS_OK || n < 0 || n >= getFrameCount()) {
            return null;
        }
        // A frame is drawn over the ones before it, so an earlier frame starts again from the first.
        if (n <= current.getCurrentFrameIndex()) {
            current.resetFrameIndex();
        }
        Bitmap bitmap = null;
        while (current.getCurrentFrameIndex() < n) {
            current.advance();
            bitmap = current.getNextFrame();
        }
        return bitmap;
    }
}
