/*
 * Declares an empty class, which KeyboardLayoutListener holds in a field.
 */
package com.cybemex.lib_tools.util;

public class SoftHideKeyBoardUtil {

}
