// Stand-in for react-native-image-sequence's view (an animation renderer, not served here and not
// rebuilt): it keeps the image list it is handed and shows the first image, without animating.
package cybemex.project.common.bridge.imageSequence;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import java.util.ArrayList;

public class RCTImageSequenceView extends ImageView {
    private ArrayList<String> images = new ArrayList<>();

    public RCTImageSequenceView(Context context) {
        super(context);
    }

    /** Takes the loaded image list, as the library does once its images are in. */
    public static void applyImages(RCTImageSequenceView view, ArrayList<String> images) {
        view.images = images;
        view.setImageURI(images.isEmpty() ? null : Uri.parse(images.get(0)));
    }
}
