package cn.sytarex.http.multipart;

import android.text.TextUtils;

import cn.sytarex.support.LangUtils;

import java.io.InputStream;

import org.apache.http.NameValuePair;

/**
 * Multipart field whose content is read from a stream. getValue gives the filename, and length is
 * only passed on to the part source.
 */
public class InputStreamValuePair implements NameValuePair, Cloneable {

    private final String name;
    private final String filename;
    private final InputStream data;
    /**
     * Not used by equals or hashCode. It only goes to InputStreamPartSource.
     */
    private final long length;

    public InputStreamValuePair(final String name, final String filename, final InputStream data, final long length) {
        super();
        this.name = name;
        this.filename = filename;
        this.data = data;
        this.length = length;
    }

    @Override
    public String getName() {
        return this.name;
    }

    @Override
    public String getValue() {
        return filename;
    }

    public PartSource getPartSource() {
        // Each call builds a new InputStreamPartSource around the same data object and length.
        return new InputStreamPartSource(filename, data, length);
    }

    /**
     * Get a string representation of this pair.
     *
     * @return A string representation.
     */
    @Override
    public String toString() {
        StringBuilder buffer = new StringBuilder(this.name);
        // The file part is printed only when filename and data are both non-null. Data prints
        // through its own toString.
        if (filename != null && data != null) {
            buffer.append("=File[name=");
            buffer.append(filename);
            buffer.append(", data=");
            buffer.append(data);
            buffer.append("]");
        }
        return buffer.toString();
    }

    /**
     * Compares this pair to another object.
     * This pair is considered equal to another pair, if names,
     * filenames and data are equal.
     * <p/>
     * This implementation is type-safe.
     * This implementation uses {@link LangUtils} for
     * {@link LangUtils#equals(Object, Object) object equality}
     * and {@link LangUtils#hashCode(int, Object) object hash codes}.
     *
     * @param object the {@link Object#Object() object} to compare this
     *               instance with.
     * @return {@code true} if the objects are equal, {@code false} otherwise.
     * @see #hashCode()
     */
    @Override
    public boolean equals(final Object object) {
        if (object == null) return false;
        if (this == object) return true;
        if (object instanceof InputStreamValuePair) {
            InputStreamValuePair that = (InputStreamValuePair) object;
            // Length is left out, so pairs that differ only in length are equal.
            return TextUtils.equals(this.name, that.name)
                    && TextUtils.equals(this.filename, that.filename)
                    && LangUtils.equals(data, that.data);

        } else
            return false;
    }

    /**
     * Returns hash code.
     * This implementation uses {@link LangUtils} for
     * {@link LangUtils#equals(Object, Object) object equality}
     * and {@link LangUtils#hashCode(int, Object) object hash codes}.
     *
     * @return a hash code value for this object.
     */

    @Override
    public int hashCode() {
        // Starts at 17 and hashes name, filename and data, the same fields equals compares.
        int hash = 17;
        hash = LangUtils.hashCode(hash, this.name);
        hash = LangUtils.hashCode(hash, this.filename);
        hash = LangUtils.hashCode(hash, this.data);
        return hash;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Shallow copy: the clone refers to the same stream object.
        return super.clone();
    }


}
