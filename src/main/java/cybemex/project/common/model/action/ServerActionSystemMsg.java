/*
 * System message with a type and content plus an inherited duration; the three constants give the
 * type values.
 */
package cybemex.project.common.model.action;

import com.mirezo.action.Keepable;

public class ServerActionSystemMsg extends ServerActionContainsDuration implements Keepable {

    public static final String TEXT = "text";
    public static final String TOAST = "toast";
    public static final String DIALOG = "dialog";

    public String type;
    public String content;
}
