/*
 * Pairs a room id with media server settings; mediaServer starts as a new RoomServerMessage, so it
 * is non-null until replaced, and toString embeds that object's own toString.
 */
package cybemex.project.voice.model;

import com.mirezo.action.Keepable;

import cybemex.project.common.model.EnterRoomResult;

public class VoiceRoomAudioConfigBean implements Keepable {
    public String roomId;
    public EnterRoomResult.RoomServerMessage mediaServer = new EnterRoomResult.RoomServerMessage();


    @Override
    public String toString() {
        return "VoiceRoomAudioConfigBean{" +
                "roomId='" + roomId + '\'' +
                ", mediaServer=" + mediaServer +
                '}';
    }
}
