/*
 * Declares an empty utility class with no fields or methods.
 */
package cybemex.project.hig;

public class HigUtils {
}
