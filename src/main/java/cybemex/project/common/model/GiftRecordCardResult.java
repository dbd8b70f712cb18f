/*
 * Holds a list of card records, each with a name, type, icon and count.
 */
package cybemex.project.common.model;

import com.mirezo.action.Keepable;

import java.util.Collections;
import java.util.List;

public class GiftRecordCardResult implements Keepable {


    /**
     * Starts as the shared immutable empty list, so a caller must assign a new list rather than
     * add to this one.
     */
    public List<CardItem> list = Collections.emptyList();

    /**
     * A non-static inner class, so each instance needs an enclosing GiftRecordCardResult.
     */
    public class CardItem implements Keepable {
        public String name;
        public String type;
        public String icon;
        public int count;
    }
}
