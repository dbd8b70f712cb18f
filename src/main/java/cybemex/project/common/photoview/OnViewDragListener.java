package cybemex.project.common.photoview;

/**
 * Interface definition for a callback to be invoked when the ImageView is
 * dragged.
 */
public interface OnViewDragListener {

    /**
     * Callback for when the ImageView is dragged.
     */
    void onDrag();
}
