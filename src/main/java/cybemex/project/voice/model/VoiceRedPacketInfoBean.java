/*
 * Public-field data holder for one packet: the sender's name, a total count, a remaining count,
 * and a list of getters, each with an image, a name, a count and a best flag.
 */
package cybemex.project.voice.model;

import com.mirezo.action.Keepable;

import java.util.List;

public class VoiceRedPacketInfoBean implements Keepable {

    public static class Sender implements Keepable {
        public String name;
    }

    public static class Getter implements Keepable {
        public boolean best;
        public String image;
        public String name;
        public int count;
    }

    public Sender sender;
    public int count;
    public int left;
    public List<Getter> getters;
}
