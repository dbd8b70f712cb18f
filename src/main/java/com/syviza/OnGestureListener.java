/*
 * Empty package-private interface with no methods declared.
 */
package com.syviza;

interface OnGestureListener {
}
