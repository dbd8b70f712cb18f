/*
 * Holds a list of badge records, each with a name, type, image and sort value.
 */
package cybemex.project.common.model;

import com.mirezo.action.Keepable;

import java.util.Collections;
import java.util.List;

public class GiftRecordMedalResult implements Keepable {

    /**
     * Starts as the shared immutable empty list, so add calls on it throw until a real list is
     * assigned.
     */
    public List<MedalItem> badges = Collections.emptyList();

    public static class MedalItem implements Keepable {
        public String name;
        public String type;
        public String img;
        public int sort;

    }
}
