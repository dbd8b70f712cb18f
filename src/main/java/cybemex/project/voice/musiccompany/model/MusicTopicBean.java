/*
 * Holds a page of music topics: three int counters, a list of MusicTopic entries, and a nested
 * Post per topic that carries a single count. All fields are public and nothing here sets them.
 * Strings default to empty, while the list and the Post reference stay null until assigned. Each
 * toString prints its nested objects through their own toString.
 */
package cybemex.project.voice.musiccompany.model;

import java.util.List;

public class MusicTopicBean implements com.mirezo.action.Keepable {
    /**
     * None of these three counters is set or checked in this class, so each stays 0 until a caller
     * assigns it.
     */
    public int skip;
    public int limit;
    public int total;
    /**
     * Null until assigned, in which case toString prints datas=null. Otherwise the List's toString
     * calls MusicTopic.toString on each entry.
     */
    public List<MusicTopic> datas;

    public static class MusicTopic implements com.mirezo.action.Keepable {
        public String _id = "";
        public String name = "";
        public String updated_at = "";
        public String created_at = "";
        public int status;
        public int recommend;
        /**
         * This is the only long-typed numeric field; the other numeric fields are int.
         */
        public long sort;
        public int __v;
        public String img1_url = "";
        public String img2_url = "";
        public String desc_short = "";
        /**
         * Null by default, printed as posts=null. When set, Post.toString gives, for example,
         * Post{count=3}.
         */
        public Post posts;

        @Override
        public String toString() {
            return "MusicTopic{" +
                    "_id='" + _id + '\'' +
                    ", name='" + name + '\'' +
                    ", updated_at='" + updated_at + '\'' +
                    ", created_at='" + created_at + '\'' +
                    ", status=" + status +
                    ", recommend=" + recommend +
                    ", sort=" + sort +
                    ", __v=" + __v +
                    ", img1_url='" + img1_url + '\'' +
                    ", img2_url='" + img2_url + '\'' +
                    ", desc_short='" + desc_short + '\'' +
                    ", posts=" + posts +
                    '}';
        }
    }

    public static class Post implements com.mirezo.action.Keepable {
        public int count;

        @Override
        public String toString() {
            return "Post{" +
                    "count=" + count +
                    '}';
        }
    }

    @Override
    public String toString() {
        return "MusicTopicBean{" +
                "skip=" + skip +
                ", limit=" + limit +
                ", total=" + total +
                ", datas=" + datas +
                '}';
    }
}
