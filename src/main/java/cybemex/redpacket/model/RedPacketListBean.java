/*
 * One page of red packet summaries, with the current page and the page count beside the list of
 * packages.
 */
package cybemex.redpacket.model;

import com.mirezo.action.Keepable;

import java.util.List;

public class RedPacketListBean implements Keepable {

    public int pages;
    public int page;
    public List<Package> packages;

    public static class Package implements Keepable {
        public String _id;
        public String title;
        public String msgkey;
        public int count;
        public Sender sender;
        /**
         * Unset, grabbed reads false and status reads null.
         */
        public boolean grabbed;
        public String status;
        public int left;
        /**
         * The only Package field with a default, so an unset cover still reads cover_default.
         */
        public String special_type = "cover_default";
    }

    public static class Sender implements Keepable {
        public String id;
        public String name;
        public String avatar;
    }
}
