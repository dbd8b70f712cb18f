/*
 * Describes family background images: the upload limit and count, the current and default image,
 * and the custom images, each with an id, url and selected flag. max_image starts at 1 and both
 * counters at 0.
 */
package cybemex.project.common.family.model;

import com.mirezo.action.Keepable;

import java.util.List;

public class FamilyBackgroundApiResult implements Keepable {
    public int max_image = 1;
    public int upload_limit = 0;
    public int upload_times = 0;
    public ImageItem current;
    public ImageItem default_image;
    public List<ImageItem> customs;


    public class ImageItem implements Keepable {
        public String image_id;
        public String url;
        public boolean selected;
    }
}
