/*
 * Holds a list of award entries plus a text string, one entry per awarded item with its count and
 * day.
 */
package cybemex.project.common.model;

import com.mirezo.action.Keepable;

import java.util.List;

public class GiftAwardResult implements Keepable {

    public List<AwardData> data;
    public String txt;

    /**
     * A non-static inner class, so each instance is tied to an enclosing GiftAwardResult.
     */
    public class AwardData implements Keepable {
        public String name;
        public String c_type;
        public String m_type;
        public String image;
        public int count;
        public int day;//第几天
    }

}
