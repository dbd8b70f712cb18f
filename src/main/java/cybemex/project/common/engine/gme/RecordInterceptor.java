/*
 * The default shouldIntercept returns false, so implementers intercept only by overriding it.
 */
package cybemex.project.common.engine.gme;

public interface RecordInterceptor {

    default boolean shouldIntercept() {
        return false;
    }
}
