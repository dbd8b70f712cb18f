/*
 * Declares an empty class with no fields or methods.
 */
package com.garteria;

public class BitmapCornerToolKit {
}
