/*
 * Holds a list of decoration records, each with a name, type, image and count.
 */
package cybemex.project.common.model;

import com.mirezo.action.Keepable;

import java.util.Collections;
import java.util.List;

public class GiftRecordDecorResult implements Keepable {

    /**
     * Starts as the shared immutable empty list, so add calls on it throw until a real list is
     * assigned.
     */
    public List<DecorItem> decors = Collections.emptyList();

    public static class DecorItem implements Keepable {
        public String name;
        public String type;
        public String image;
        public int count;
    }
}
