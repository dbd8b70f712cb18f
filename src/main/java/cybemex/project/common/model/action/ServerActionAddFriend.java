/*
 * User summary in an add-friend action, with id, name, avatar, sex and level.
 */
package cybemex.project.common.model.action;

import com.mirezo.action.Keepable;

public class ServerActionAddFriend implements Keepable {

    public int level;
    public String user_id;
    public String avatar;
    public int sex;
    public String name;
}
