/*
 * Guard checks that throw an unchecked RuntimeException carrying the given message when their
 * condition fails.
 */
package cn.sytarex.support;

import android.text.TextUtils;

/**
 * 断言工具类
 */
public class AssertUtil {

    public static void throwExceptionWhenTargetIsNotNull(Object target, String errMsg) {
        if (target != null)
            throw new RuntimeException(errMsg);
    }


    public static void throwExceptionWhenTargetIsNull(Object target, String errMsg) {
        if (target == null)
            throw new RuntimeException(errMsg);
    }


    /**
     * Null and zero-length strings both fail, since TextUtils.isEmpty treats them alike; a string
     * of spaces passes.
     */
    public static void throwExceptionWhenStringIsEmpty(String target, String errMsg) {
        if (TextUtils.isEmpty(target))
            throw new RuntimeException(errMsg);
    }
}
