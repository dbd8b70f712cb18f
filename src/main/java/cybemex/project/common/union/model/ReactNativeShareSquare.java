/*
 * Carries a square share request: images with path and pixel size, text and source. The
 * constructor sets all three fields, and ReactNativeResultShareSquare reuses the nested image
 * type.
 */
package cybemex.project.common.union.model;

import com.mirezo.action.Keepable;

import java.util.List;

public class ReactNativeShareSquare implements Keepable {

    /**
     * 图片
     */
    public List<ReactNativeShareSquareImage> images;

    public String text;
    /**
     * 来自
     */
    public String share_from;

    public ReactNativeShareSquare(List<ReactNativeShareSquareImage> images, String text, String share_from) {
        this.images = images;
        this.text = text;
        this.share_from = share_from;
    }


    public static class ReactNativeShareSquareImage implements Keepable {
        public String path;
        public int width;
        public int height;
    }

}
