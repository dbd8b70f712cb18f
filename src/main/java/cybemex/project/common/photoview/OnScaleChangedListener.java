package cybemex.project.common.photoview;

/**
 * The callback passes no scale factor or focus point, only the fact of a change.
 */
public interface OnScaleChangedListener {

    /**
     * Callback for when the scale changes
     */
    void onScaleChanged();
}
