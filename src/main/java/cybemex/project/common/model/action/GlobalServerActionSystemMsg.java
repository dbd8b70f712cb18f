/*
 * System message with content, title and duration, where show_type defaults to toast and duration
 * defaults to 0.
 */
package cybemex.project.common.model.action;

import com.mirezo.action.Keepable;

public class GlobalServerActionSystemMsg implements Keepable {

    public static final String TYPE = "system_msg";

    public String content = "";
    public String show_type = "toast";
    public String title = "";
    public int duration = 0;
}
