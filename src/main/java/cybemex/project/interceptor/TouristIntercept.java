/*
 * Declares an empty class with no fields or methods.
 */
package cybemex.project.interceptor;

public class TouristIntercept {
}
