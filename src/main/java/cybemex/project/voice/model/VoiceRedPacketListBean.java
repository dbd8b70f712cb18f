/*
 * Public-field data holder for one page of packets: the current page and page count, plus packages
 * that each carry a title, a status, a sender avatar and name, a count, a remaining count, a
 * grabbed flag and an id.
 */
package cybemex.project.voice.model;

import com.mirezo.action.Keepable;

import java.util.List;

public class VoiceRedPacketListBean implements Keepable {

    public static class Sender implements Keepable {
        public String avatar;
        public String name;
    }

    public static class Package implements Keepable {
        public String title;
        public String status;
        public Sender sender;
        public int count;
        public boolean grabbed;
        public String _id;
        public int left;

    }

    public int page;
    public int pages;
    public List<Package> packages;

}
