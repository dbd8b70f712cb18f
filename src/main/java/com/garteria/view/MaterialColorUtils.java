/*
 * Empty class with no fields or methods.
 */
package com.garteria.view;

public class MaterialColorUtils {
}
