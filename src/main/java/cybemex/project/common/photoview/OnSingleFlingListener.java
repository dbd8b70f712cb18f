/*
 * Callback whose onFling takes no fling details and returns a boolean.
 */
package cybemex.project.common.photoview;

public interface OnSingleFlingListener {
    boolean onFling();
}
