package cybemex.project.voice.gif;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Movie;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import cybemex.project.common.effect.gif.GifDecoder;

/**
 * Decodes a GIF held in memory so single frames can be taken out of it (SmallGameView keeps one
 * frame as the pause picture and times its play from the frame count). The frame count and the
 * per-frame delays come from the block reader {@link GifDecoder}; a frame is drawn by seeking the
 * platform {@link Movie} to the start time of that frame.
 */
public class GifImageDecoder {

    /** read finished without error. */
    public static final int STATUS_OK = 0;
    /** The stream could not be read or does not hold a GIF. */
    public static final int STATUS_FORMAT_ERROR = 1;
    /** read was given no stream. */
    public static final int STATUS_OPEN_ERROR = 2;

    private final GifDecoder blockReader = new GifDecoder();
    private Movie movie;
    private int status = STATUS_OPEN_ERROR;

    /**
     * Reads the whole stream and parses it. The stream is closed afterwards. Returns one of the
     * STATUS_ values; after a failure getFrameCount is 0 and getFrame returns null.
     */
    public int read(InputStream is) {
        movie = null;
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
            movie = Movie.decodeByteArray(data, 0, data.length);
            status = movie == null ? STATUS_FORMAT_ERROR : STATUS_OK;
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
        Movie current = movie;
        if (current == null || n < 0 || n >= getFrameCount()) {
            return null;
        }
        int width = current.width();
        int height = current.height();
        if (width <= 0 || height <= 0) {
            return null;
        }
        // A frame starts once every earlier frame has been shown for its delay.
        int start = 0;
        for (int i = 0; i < n; i++) {
            start += getDelay(i);
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        current.setTime(start);
        current.draw(new Canvas(bitmap), 0, 0);
        return bitmap;
    }
}
