/*
 * Empty marker interface for gift touch interceptors; it declares no methods.
 */
package cybemex.project.common.exhibition.interceptors;

public interface IGiftTouchInterceptors {
}
