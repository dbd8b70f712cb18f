/*
 * Describes one red packet: its total and remaining amounts, the sender, and the getters with
 * their own amounts.
 */
package cybemex.redpacket.model;

import com.mirezo.action.Keepable;

import java.util.List;

public class RedPacketInfoBean implements Keepable {
    public int count;  //红包数额
    public int left;  //红包数额剩余
    public Sender sender;
    /**
     * Null until assigned, which differs from an empty list.
     */
    public List<Getter> getters;

    public static class Sender implements Keepable {
        public String name;
    }

    public static class Getter implements Keepable {
        public String id;
        public String name;
        public boolean robot;
        public String image;
        public int count;
        /**
         * Nothing here keeps best true for only one getter.
         */
        public boolean best;
    }
}
