/*
 * Popup descriptor with a level, a needCallback flag held as an int, a tag, a callback URL and an
 * event id.
 */
package cybemex.project.common.model.action;

import com.mirezo.action.Keepable;

public class PopData implements Keepable {

    public int popup_level;
    public int needCallback;
    public String tag;
    public String callback_url;
    public String event_id;
}
