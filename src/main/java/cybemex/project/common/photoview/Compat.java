/*
 * Declares a package-private class with no fields or methods.
 */
package cybemex.project.common.photoview;

class Compat {
}
