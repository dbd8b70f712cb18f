/*
 * Declares an empty public class with no declared members.
 */
package com.garteria.safe;

public class UnsafeOkHttpClient {}
