package cn.sytarex.support;

/**
 * Null-safe equality and hash chaining for the value classes' equals and hashCode.
 */
public class LangUtils {

    public static boolean equals(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    public static int hashCode(int seed, Object obj) {
        return seed * 37 + (obj != null ? obj.hashCode() : 0);
    }
}
