/*
 * Holds a list of gift history records together with a map of user entries keyed by string.
 */
package cybemex.project.common.model;

import com.mirezo.action.Keepable;

import java.util.HashMap;
import java.util.List;

public class GiftHistoryResult implements Keepable {

    public List<GiftHistoryItem> histories;
    public HashMap<String, GiftHistoryUserDataItem> users;

    public static class GiftHistoryItem implements Keepable {

        public String name = "";
        public String image = "";
        public String type;
        /**
         * Defaults to 1, so a record without a count reads as a single send.
         */
        public int send_count = 1;
        public long time;
        /**
         * Stored as a plain string, and nothing in this class resolves it against the users map.
         */
        public String from;
    }

    public static class GiftHistoryUserDataItem implements Keepable {

        public String id;
        public String name;
        public String image;
    }
}
