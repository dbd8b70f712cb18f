/*
 * Measures a GIF comment extension at offset, made of a 2-byte header and length-prefixed
 * sub-blocks ending at a zero byte, then copies it into bytes.
 */
package cybemex.project.voice.gif;

public class CommentExtension {
    public int size = 2;

    public byte[] bytes;

    public CommentExtension(byte[] data, int offset) {
        int count = data[offset + 2] & 0xFF;
        size += 1;
        while (count != 0) {
            size += count;
            count = data[offset + size] & 0xFF;
            size += 1;
        }
        bytes = new byte[size];
        System.arraycopy(data, offset, bytes, 0, size);
    }
}
