/*
 * Keeps a static lookup that turns either a boxed wrapper class or a primitive class into the
 * matching primitive class, plus a holder that pairs a value with a declared class.
 */
package com.cybemex.lib_tools.old.support;

import java.util.HashMap;

public class JavaCalls {

    /**
     * Both forms map to the primitive, so Integer.class and int.class each give int.class, and one
     * lookup serves either kind of argument.
     */
    private static final HashMap<Class<?>, Class<?>> mClsMap = new HashMap<>();

    static {
        mClsMap.put(Boolean.class, boolean.class);
        mClsMap.put(Byte.class, byte.class);
        mClsMap.put(Character.class, char.class);
        mClsMap.put(Short.class, short.class);
        mClsMap.put(Integer.class, int.class);
        mClsMap.put(Float.class, float.class);
        mClsMap.put(Long.class, long.class);
        mClsMap.put(Double.class, double.class);

        mClsMap.put(boolean.class, boolean.class);
        mClsMap.put(byte.class, byte.class);
        mClsMap.put(char.class, char.class);
        mClsMap.put(short.class, short.class);
        mClsMap.put(int.class, int.class);
        mClsMap.put(float.class, float.class);
        mClsMap.put(long.class, long.class);
        mClsMap.put(double.class, double.class);
    }

    /**
     * The declared clazz is stored apart from obj, so the stated type can be a supertype of obj's
     * runtime class.
     */
    public static class JavaParam<T> {
        public Class<? extends T> clazz;
        public T obj;
    }
}
