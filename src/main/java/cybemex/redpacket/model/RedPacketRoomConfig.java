/*
 * Per-room settings; timeout starts at zero and redPacketConfig at null until assigned.
 */
package cybemex.redpacket.model;

public class RedPacketRoomConfig {
    public String roomId;
    public boolean enabled;
    public long timeout = 0L;
    public String userId;
    public String nickname;
    public String avatar;
    public RedPacketConfig redPacketConfig;
}
