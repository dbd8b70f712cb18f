/*
 * Holds one image, title, text and url entry.
 */
package cybemex.project.common.model;

import com.mirezo.action.Keepable;

public class GraphicBean implements Keepable {

    public String image;
    public String title;
    public String text;
    public String url;

}
