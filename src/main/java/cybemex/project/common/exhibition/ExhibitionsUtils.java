/*
 * Declares an empty utility class with no members in this package.
 */
package cybemex.project.common.exhibition;

public class ExhibitionsUtils {
}
