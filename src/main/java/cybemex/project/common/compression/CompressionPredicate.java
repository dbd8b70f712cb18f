/*
 * Declares a single boolean check with no arguments for callers to implement.
 */
package cybemex.project.common.compression;

public interface CompressionPredicate {

    boolean apply();
}
