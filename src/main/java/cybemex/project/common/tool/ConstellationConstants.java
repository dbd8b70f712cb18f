/*
 * Declares an empty class that has no fields and no methods.
 */
package cybemex.project.common.tool;

public class ConstellationConstants {
}
