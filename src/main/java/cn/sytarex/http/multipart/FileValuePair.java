package cn.sytarex.http.multipart;

import android.text.TextUtils;

import cn.sytarex.support.LangUtils;

import java.io.File;

import org.apache.http.NameValuePair;
import org.apache.http.util.CharArrayBuffer;

/**
 * Multipart form field backed by a file. getValue reports only the file name, not its path.
 */
public class FileValuePair implements NameValuePair, Cloneable {

    private final String name;
    private final File file;

    public FileValuePair(final String name, final File file) {
        super();
        this.name = name;
        this.file = file;
    }

    @Override
    public String getName() {
        return this.name;
    }

    @Override
    public String getValue() {
        // A null file makes this throw NullPointerException, while toString copes with a null
        // file.
        return file.getName();
    }

    public File getFile() {
        return file;
    }

    /**
     * Get a string representation of this pair.
     *
     * @return A string representation.
     */
    @Override
    public String toString() {
        int len = this.name.length();
        if (file != null) {
            // 12 is the length of "=File[path=" plus "]", so the buffer never has to grow. For
            // example, name "a" and path "/x" give 1 + 2 + 12 = 15.
            len += file.getPath().length() + 12;
        }
        CharArrayBuffer buffer = new CharArrayBuffer(len);
        buffer.append(this.name);
        if (file != null) {
            buffer.append("=File[path=");
            buffer.append(file.getPath());
            buffer.append("]");
        }
        return buffer.toString();
    }

    /**
     * Compares this pair to another object.
     * This pair is considered equal to another pair, if both names
     * and files are equal.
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
        if (object instanceof FileValuePair) {
            FileValuePair that = (FileValuePair) object;
            // Names are compared with TextUtils.equals, so two null names count as equal.
            return TextUtils.equals(this.name, that.name) && LangUtils.equals(file, that.file);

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
        // Starts at 17 and folds in name, then file. These are the fields equals compares, so
        // equal pairs hash alike.
        int hash = 17;
        hash = LangUtils.hashCode(hash, this.name);
        hash = LangUtils.hashCode(hash, this.file);
        return hash;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Shallow copy: the clone holds the same name and the same File object.
        return super.clone();
    }


}
