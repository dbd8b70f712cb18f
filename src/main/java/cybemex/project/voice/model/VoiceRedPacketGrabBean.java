/*
 * Plain data holder pairing a name with an integer amount.
 */
package cybemex.project.voice.model;

import com.mirezo.action.Keepable;

public class VoiceRedPacketGrabBean implements Keepable {

    public String name;
    public int ammount;

}
