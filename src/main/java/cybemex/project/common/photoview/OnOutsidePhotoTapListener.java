package cybemex.project.common.photoview;

/**
 * Interface definition for a callback to be invoked when a tap lands outside the Photo.
 */
public interface OnOutsidePhotoTapListener {

    /**
     * A callback to receive a tap outside the photo.
     */
    void onOutsidePhotoTap();
}
