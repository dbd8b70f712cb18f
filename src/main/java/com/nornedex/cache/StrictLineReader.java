package com.nornedex.cache;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.EOFException;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

/**
 * Reads LF-terminated lines, dropping a CR just before the LF. A final line with no LF is never
 * returned; EOFException is thrown instead. All access locks on the stream.
 */
class StrictLineReader implements Closeable {

    // underlying stream
    public final FileInputStream a;
    // charset used to decode lines
    public final Charset b;

    // read buffer, null once closed
    public byte[] c;

    // position of the next unread byte in c
    public int d;

    // end of the buffered data in c, -1 marks an unterminated line
    public int e;

    public StrictLineReader(FileInputStream a, Charset b) {
        // throw null raises a NullPointerException for a missing charset.
        if (b == null) {
            throw null;
        }
        // Only one charset is accepted; anything else fails at construction.
        if (!b.equals(Util.a)) {
            throw new IllegalArgumentException("Unsupported encoding");
        }

        this.a = a;
        this.b = b;
        // Lines longer than this buffer are gathered in a ByteArrayOutputStream below.
        this.c = new byte[8192];
    }

    /**
     * Closes the reader by closing the underlying {@code InputStream} and
     * marking this reader as closed.
     *
     * @throws IOException for errors when closing the underlying {@code InputStream}.
     */
    @Override
    public final void close() throws IOException {
        synchronized (a) {
            if (c != null) {
                c = null;
                a.close();
            }
        }
    }

    /**
     * Example: the bytes "ab\r\ncd\n" give "ab", then "cd", then EOFException.
     */
    public final String g() throws IOException {
        synchronized (a) {
            if (c == null) {
                throw new IOException("LineReader is closed");
            }

            // Read more data if we are at the end of the buffered data.
            if (d >= e) {
                int read = a.read(c, 0, c.length);
                if (read == -1) {
                    throw new EOFException();
                }
                d = 0;
                e = read;
            }
            // Try to find LF in the buffered data and return the line if successful.
            for (int i = d; i != e; ++i) {
                if (c[i] == '\n') {
                    // The i != d guard stops a CR belonging to the previous line from being taken
                    // as part of this one.
                    int lineEnd = (i != d && c[i - 1] == '\r') ? i - 1 : i;
                    String res = new String(c, d, lineEnd - d, b.name());
                    d = i + 1;
                    return res;
                }
            }

            // Let's anticipate up to 80 characters on top of those already read.
            ByteArrayOutputStream out = new ByteArrayOutputStream(e - d + 80) {
                @Override
                public final String toString() {
                    // The CR may have ended an earlier chunk, so it is stripped from the whole
                    // assembled line rather than per chunk.
                    int length = (count > 0 && buf[count - 1] == '\r') ? count - 1 : count;
                    try {
                        return new String(buf, 0, length, b.name());
                    } catch (UnsupportedEncodingException ex) {
                        throw new AssertionError(ex); // Since we control the charset this will never happen.
                    }
                }
            };

            while (true) {
                out.write(c, d, e - d);
                // Mark unterminated line in case the read below throws EOFException or IOException.
                e = -1;
                int read = a.read(c, 0, c.length);
                if (read == -1) {
                    throw new EOFException();
                }
                d = 0;
                e = read;
                // Try to find LF in the buffered data and return the line if successful.
                for (int i = d; i != e; ++i) {
                    if (c[i] == '\n') {
                        if (i != d) {
                            out.write(c, d, i - d);
                        }
                        d = i + 1;
                        return out.toString();
                    }
                }
            }
        }
    }
}
