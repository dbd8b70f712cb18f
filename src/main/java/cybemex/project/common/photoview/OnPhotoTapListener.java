package cybemex.project.common.photoview;

/**
 * Interface definition for a callback to be invoked when the Photo is tapped with a single
 * tap.
 */
public interface OnPhotoTapListener {

    /**
     * A callback to receive a tap on the photo.
     */
    void onPhotoTap();
}
