package cybemex.project.common.photoview;

/**
 * The callback carries no matrix or values, only the fact of a change.
 */
public interface OnMatrixChangedListener {
    /**
     * Callback for when the Matrix displaying the Drawable has changed.
     */
    void onMatrixChanged();
}
