/*
 * An empty class with no fields or methods, holding no state.
 */
package com.veldavio.cache;

public class CacheHelper {
}
