/*
 * Declares a final class with no members, so it cannot be subclassed.
 */
package com.cybemex.lib_tools.old.support;

public final class LangUtils {

}
