/*
 * Public-field record of a packet's sender, packet id, message key and display data; special_type
 * defaults to "cover_default".
 */
package cybemex.project.common.model;

import com.mirezo.action.Keepable;

public class RedPacketResult implements Keepable {
    public String avatar;
    public String name;
    public String title;
    public String special_type = "cover_default";
    public String msgkey;
    public String sender;
    public String packet_id;
}
