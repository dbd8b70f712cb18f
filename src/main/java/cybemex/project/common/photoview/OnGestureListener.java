/*
 * Declares a package-private interface with no methods, usable only within this package.
 */
package cybemex.project.common.photoview;

interface OnGestureListener {
}
