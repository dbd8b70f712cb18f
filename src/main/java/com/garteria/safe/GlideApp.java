/*
 * Declares an empty final class with no fields, methods or state.
 */
package com.garteria.safe;

public final class GlideApp {}
