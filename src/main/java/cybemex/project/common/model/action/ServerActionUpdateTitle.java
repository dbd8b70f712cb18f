/*
 * Title update with a type, a url and a theme holding a background and a version number.
 */
package cybemex.project.common.model.action;

import com.mirezo.action.Keepable;

public class ServerActionUpdateTitle implements Keepable {
    public String title;
    public String type;
    public String url;
    public Theme theme;

    public static class Theme implements Keepable {
        public String background;
        public int version;
    }
}
