/*
 * Call-in details with user id, name, avatar and position.
 */
package cybemex.project.common.model.action;

import com.mirezo.action.Keepable;

public class ServerActionCallIn implements Keepable {
    public String user_id;
    public String name;
    public String avatar;
    public int position;
}
