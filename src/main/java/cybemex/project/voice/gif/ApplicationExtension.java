/*
 * Measures and copies a GIF application extension that starts at offset. Its 14-byte header holds
 * the introducer, label, block size, 8-byte identifier and 3-byte code, and is followed by
 * length-prefixed sub-blocks up to a zero terminator.
 */
package cybemex.project.voice.gif;

public class ApplicationExtension {
    public int size = 14;

    public byte[] bytes;

    public ApplicationExtension(byte[] data, int offset) {
        int count = data[offset + 14] & 0xFF;
        size += 1;
        // Each pass adds one sub-block and reads the next length byte. For example, a first length
        // of 3 gives size 15, then 18; if data[offset + 18] is 0, the final size is 19.
        while (count != 0) {
            size += count;
            count = data[offset + size] & 0xFF;
            size += 1;
        }
        bytes = new byte[size];
        System.arraycopy(data, offset, bytes, 0, size);
    }

    public int getExtensionIntroducer() {
        return bytes[0] & 0xFF;
    }

    public int getExtensionLabel() {
        return bytes[1] & 0xFF;
    }

    public int getBlockSize1() {
        return bytes[2] & 0xFF;
    }

    public String getApplicationIdentifier() {
        return new String(bytes, 3, 8);
    }

    public String getApplicationAuthenticationCode() {
        return new String(bytes, 11, 3);
    }
}
