/*
 * Declares an empty abstract generic base type with parameter T.
 */
package com.cybemex.lib_tools.action;

public abstract class Singleton<T> {
}
