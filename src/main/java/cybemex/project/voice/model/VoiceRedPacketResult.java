/*
 * Flat data holder for a packet's id and title, plus an avatar and a name.
 */
package cybemex.project.voice.model;

import com.mirezo.action.Keepable;

public class VoiceRedPacketResult implements Keepable {

    public String avatar;
    public String name;
    public String title;
    public String packet_id;

}
