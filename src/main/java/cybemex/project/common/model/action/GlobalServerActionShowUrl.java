/*
 * Describes a URL to show with an arbitrary data payload.
 */
package cybemex.project.common.model.action;

import com.mirezo.action.Keepable;

import java.util.List;

public class GlobalServerActionShowUrl implements Keepable {

    public String show_url = "";
    /**
     * Typed as Object and starting as an empty string, so it can hold a payload of any shape.
     */
    public Object data = "";
    public int view_height = 45;
    public long timeout = 0;
    public boolean clickable = false;
    public int pop_lvl = 0;
    public float priority = 0.0f;
    public List<String> filter_ids;

}
