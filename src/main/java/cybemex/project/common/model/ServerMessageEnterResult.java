/*
 * Holds a position, a user item, a display flag defaulting to true and two decoration strings.
 */
package cybemex.project.common.model;

import com.mirezo.action.Keepable;

public class ServerMessageEnterResult implements Keepable {
    public int position;
    public boolean display = true;//默认是展示的
    public EnterRoomResult.EnterRoomUserItem user;
    //上麦装饰物
    public String upseat_decor;
    //装饰物套装
    public String upseat_decor_suit;

}
