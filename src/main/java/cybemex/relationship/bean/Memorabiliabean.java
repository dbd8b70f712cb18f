/*
 * Holds a list of MemorabiliaItem entries along with skip and limit values. MemorabiliaItem is an
 * inner class, so creating one needs a Memorabiliabean instance.
 */
package cybemex.relationship.bean;

import com.mirezo.action.Keepable;

import java.util.ArrayList;

public class Memorabiliabean implements Keepable {
    public int skip;
    public int limit;
    public ArrayList<MemorabiliaItem> list;

    public class MemorabiliaItem implements Keepable {
        public String send_user_id;
        public String send_user_image;
        public String send_user_name;
        public String gift_key;
        public int count;
        public String type;
        public String view_date;
        public String msg;
        public int day;
        public int level;
    }
}
