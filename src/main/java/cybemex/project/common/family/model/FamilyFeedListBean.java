/*
 * Holds one batch of family feed posts with a numeric to value. Each post has an id, creation
 * time, poster (user id, image, name and an influential flag), feed type, sort value, text and
 * picture list.
 */
package cybemex.project.common.family.model;

import com.mirezo.action.Keepable;

import java.util.List;

public class FamilyFeedListBean implements Keepable {

    public long to;
    public List<Datas> datas;

    public class Pictures implements Keepable {
        public String image_id;
        public String url;
    }

    public class Poster implements Keepable {
        public String user_id;
        public boolean influential;
        public String image;
        public String name;
    }

    public class Datas implements Keepable {
        public String _id;
        public long created_at;
        public Poster poster;
        public int feed_type;
        public long sort;
        public String text;
        public List<Pictures> pictures;
    }
}
