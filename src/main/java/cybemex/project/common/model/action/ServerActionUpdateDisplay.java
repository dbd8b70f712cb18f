/*
 * Display text with a title, message and duration.
 */
package cybemex.project.common.model.action;

import com.mirezo.action.Keepable;

public class ServerActionUpdateDisplay implements Keepable {
    public String title;
    public String message;
    public long duration;
}
