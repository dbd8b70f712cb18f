/*
 * Declares an empty public class with no fields or methods.
 */
package com.cybemex.lib_tools.old.support;

public class Encode {

}
