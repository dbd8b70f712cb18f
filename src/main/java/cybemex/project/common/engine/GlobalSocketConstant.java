/*
 * Declares no members, so implementing it adds nothing.
 */
package cybemex.project.common.engine;

public interface GlobalSocketConstant {
}
