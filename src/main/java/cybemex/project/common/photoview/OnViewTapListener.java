package cybemex.project.common.photoview;

/**
 * Interface definition for a callback to be invoked when the View is tapped with a single
 * tap.
 */
public interface OnViewTapListener {

    /**
     * A callback to receive a tap on the view.
     */
    void onViewTap();
}
