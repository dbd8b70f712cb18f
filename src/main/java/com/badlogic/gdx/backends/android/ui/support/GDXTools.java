/*
 * Declares an empty support class with no fields or methods.
 */
package com.badlogic.gdx.backends.android.ui.support;

public class GDXTools {
}
