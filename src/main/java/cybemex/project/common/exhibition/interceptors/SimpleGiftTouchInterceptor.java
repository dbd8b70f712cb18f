/*
 * Implementation of IGiftTouchInterceptors that adds no fields or methods of its own.
 */
package cybemex.project.common.exhibition.interceptors;

public class SimpleGiftTouchInterceptor implements IGiftTouchInterceptors {
}
