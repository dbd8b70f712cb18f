/*
 * Declares an empty public class in com.android.firefox with no fields or methods.
 */
package com.android.firefox;

public class FireFoxConstant {
}
