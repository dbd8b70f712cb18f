/*
 * Holds a list of lottery entries plus a fallback entry and picks which one applies.
 */
package cybemex.project.lottery;

import com.mirezo.action.Keepable;

import java.util.ArrayList;

public class LotteryConfig implements Keepable {

    public ArrayList<Config> list;

    public Config defaulted;

    /**
     * Returns the first entry in list order with open true; for [closed, open A, open B] that is
     * A. A null or empty list, or one with no open entry, gives defaulted, which may itself be
     * null.
     */
    public Config getConfig() {
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).open) {
                    return list.get(i);
                }
            }
        }
        return defaulted;
    }

    public static class Icons implements Keepable {
        public String werewolf;
        public String audio;
        public String fm;
    }

    public static class Config implements Keepable {
        public String url;
        public boolean open;
        public String name;
        public Icons icons = new Icons();
    }
}
