/*
 * Declares an empty class that has no fields and no methods.
 */
package cybemex.project.common.system;

public class SystemConstant {
}
