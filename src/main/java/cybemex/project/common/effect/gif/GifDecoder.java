package cybemex.project.common.effect.gif;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads a GIF's block structure: its size, the number of frames and each frame's delay. The bytes
 * stay in rawData for the player; frameData, currentBitmap and frameReady describe the frame that
 * is being drawn and are cleared when the player releases the decoder.
 */
public class GifDecoder {

    /**
     * Supplies the bitmaps decoded frames are drawn into.
     */
    public interface BitmapProvider {
    }

    public static class GifHeader {
        public int width;
        public int height;
        public int frameCount;
        /**
         * One delay in milliseconds per frame, in frame order.
         */
        public final List<Integer> delays = new ArrayList<>();
    }

    /**
     * Frame delays under 20 ms are shown for 100 ms, as browsers do.
     */
    private static final int MIN_FRAME_DELAY = 2;
    private static final int DEFAULT_FRAME_DELAY = 10;

    public GifHeader header;
    public byte[] rawData;
    public byte[] frameData;
    public Bitmap currentBitmap;
    public boolean frameReady;

    /**
     * Null data, or data that does not start with "GIF", leaves header null. A truncated file keeps
     * the frames read before the cut.
     */
    public synchronized void read(byte[] data) {
        header = null;
        rawData = data;
        if (data == null || data.length < 13 || data[0] != 'G' || data[1] != 'I' || data[2] != 'F') {
            return;
        }
        GifHeader parsed = new GifHeader();
        parsed.width = readShort(data, 6);
        parsed.height = readShort(data, 8);
        int packed = data[10] & 0xff;
        int pos = 13;
        if ((packed & 0x80) != 0) {
            pos += 3 * (1 << ((packed & 0x07) + 1));
        }
        int pendingDelay = 0;
        while (pos < data.length) {
            int code = data[pos++] & 0xff;
            if (code == 0x21) {
                if (pos >= data.length) {
                    break;
                }
                int label = data[pos++] & 0xff;
                // Graphic control extension: block size 4, packed fields, delay in 1/100 s.
                if (label == 0xf9 && pos + 3 < data.length) {
                    pendingDelay = readShort(data, pos + 2);
                }
                pos = skipSubBlocks(data, pos);
            } else if (code == 0x2c) {
                // Image descriptor: left, top, width, height, then the packed fields.
                if (pos + 9 > data.length) {
                    break;
                }
                int imagePacked = data[pos + 8] & 0xff;
                pos += 9;
                if ((imagePacked & 0x80) != 0) {
                    pos += 3 * (1 << ((imagePacked & 0x07) + 1));
                }
                // LZW minimum code size, then the image data blocks.
                pos++;
                pos = skipSubBlocks(data, pos);
                int delay = pendingDelay < MIN_FRAME_DELAY ? DEFAULT_FRAME_DELAY : pendingDelay;
                parsed.delays.add(delay * 10);
                parsed.frameCount++;
                pendingDelay = 0;
            } else {
                // 0x3b is the trailer; anything else means the data is broken.
                break;
            }
        }
        header = parsed;
    }

    /**
     * The delay of frame n in milliseconds, or 0 when there is no such frame.
     */
    public synchronized int getDelay(int n) {
        if (header == null || n < 0 || n >= header.delays.size()) {
            return 0;
        }
        return header.delays.get(n);
    }

    private static int readShort(byte[] data, int pos) {
        return (data[pos] & 0xff) | ((data[pos + 1] & 0xff) << 8);
    }

    private static int skipSubBlocks(byte[] data, int pos) {
        while (pos < data.length) {
            int size = data[pos++] & 0xff;
            if (size == 0) {
                break;
            }
            pos += size;
        }
        return pos;
    }
}
