/*
 * Red packet limits kept in a nested object whose defaults give every fresh instance usable
 * bounds.
 */
package cybemex.redpacket.model;

import com.mirezo.action.Keepable;

public class RedPacketConfig implements Keepable {
    public Config red_packet = new Config();

    public static class Config implements Keepable {
        /**
         * Defaults run money 50 to 2000 and users 5 to 200.
         */
        public int min_money = 50;
        public int min_user = 5;
        public int max_user = 200;
        public int max_money = 2000;
        public boolean msgkeyCopy = false;
    }
}
