/*
 * Keepable payload describing one sent red packet and its sender, filled field by field.
 */
package cybemex.project.common.model.action;

import com.mirezo.action.Keepable;

public class ServerActionSendPacket implements Keepable {

    public String packet_id;//红包id
    public String name;//发送者名字
    public String title;//红包标题
    public String sender;//发送者id
    public String avatar;//发送者头像

}
