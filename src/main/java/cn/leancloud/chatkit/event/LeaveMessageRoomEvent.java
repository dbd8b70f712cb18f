/*
 * Holds one message type string, which only the constructor sets.
 */
package cn.leancloud.chatkit.event;

public class LeaveMessageRoomEvent {
    public String messageType;

    public LeaveMessageRoomEvent(String type) {
        this.messageType = type;
    }
}
