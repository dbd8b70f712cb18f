/*
 * Turns a serialized nine-patch chunk byte array into stretch divs along x and y, a colors array
 * and a padding Rect. The data is read in the device's native byte order. A leading zero flag
 * makes the parse return null. After the flag, three single-byte counts size the arrays, and both
 * div counts must be nonzero and even. The rest of the stream is read in a fixed order: two
 * skipped ints, four padding ints, one skipped int, then the x divs, y divs and colors as ints.
 */
package cybemex.project.common.effect.ninepatch;

import android.graphics.Rect;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import unnamed.GeneralUtils;

public class NinePatchChunk {

    /**
     * Filled by parseChunk; both div arrays hold an even number of ints, at least two.
     */
    public int[] xDivs;
    public int[] yDivs;
    public int[] colors;
    public final Rect padding = new Rect();

    /**
     * Same result as parseChunk, including null when the chunk's flag byte is zero.
     */
    public static NinePatchChunk deserialize(byte[] chunk) {
        return parseChunk(chunk);
    }

    /**
     * The parse itself (deserialize is the same call).
     */
    public static NinePatchChunk parseChunk(byte[] chunk) {
        ByteBuffer buffer = ByteBuffer.wrap(chunk).order(ByteOrder.nativeOrder());
        // The first byte is a flag; zero ends the parse with null before any array is allocated.
        boolean wasDivWasSerialized = buffer.get() != 0;
        if (!wasDivWasSerialized) {
            return null;
        }
        NinePatchChunk nio = new NinePatchChunk();
        // The three counts are one byte each, read in the order x, y, colors, and they size the
        // arrays before any int is read.
        nio.xDivs = new int[buffer.get()];
        nio.yDivs = new int[buffer.get()];
        nio.colors = new int[buffer.get()];

        //  validate number of divs
        if (nio.xDivs.length == 0 || (nio.xDivs.length & 0x01) != 0) {
            throw new RuntimeException(GeneralUtils.concatIntString(nio.xDivs.length, "invalid nine-patch: "));
        }
        if (nio.yDivs.length == 0 || (nio.yDivs.length & 0x01) != 0) {
            throw new RuntimeException(GeneralUtils.concatIntString(nio.yDivs.length, "invalid nine-patch: "));
        }

        //  skip 8 bytes
        buffer.getInt();
        buffer.getInt();

        //  read padding
        int paddingLeft = buffer.getInt();
        // The stream gives padding as left, right, top, bottom, which is not the left, top, right,
        // bottom order of the Rect constructor, so each side is assigned by name.
        final Rect padding = nio.padding;
        padding.left = paddingLeft;
        padding.right = buffer.getInt();
        padding.top = buffer.getInt();
        padding.bottom = buffer.getInt();

        buffer.getInt(); // skip 4 bytes

        //  read div
        int[] xDivs = nio.xDivs;
        // The arrays are filled in sequence, so the chunk must hold exactly as many ints as the
        // counts say; a shorter buffer throws BufferUnderflowException.
        for (int i = 0, count = xDivs.length; i < count; i++) {
            xDivs[i] = buffer.getInt();
        }
        int[] yDivs = nio.yDivs;
        for (int i = 0, count = yDivs.length; i < count; i++) {
            yDivs[i] = buffer.getInt();
        }
        //  read color
        int[] colors = nio.colors;
        for (int i = 0, count = colors.length; i < count; i++) {
            colors[i] = buffer.getInt();
        }
        return nio;
    }
}
