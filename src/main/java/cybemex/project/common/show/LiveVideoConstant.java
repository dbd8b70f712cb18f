/*
 * Declares an empty interface that holds no constants and no methods.
 */
package cybemex.project.common.show;

public interface LiveVideoConstant {
}
