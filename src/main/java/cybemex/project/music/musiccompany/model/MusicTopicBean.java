/*
 * Models one page of topic results: skip, limit and total describe the page, and data holds the
 * topics. Each MusicTopic carries its text, image and time fields, plus a nested Post with a count
 * and a nested Mark. toString on the outer bean passes the list to LogStringUtils. Each topic's
 * toString embeds the Post and Mark strings through their own toString.
 */
package cybemex.project.music.musiccompany.model;

import com.mirezo.action.Keepable;

import java.util.List;

import unnamed.LogStringUtils;

public class MusicTopicBean implements Keepable {
    public int skip;
    public int limit;
    public int total;//结果总数
    public List<MusicTopic> data; //返回结果,Topic

    public static class MusicTopic implements Keepable {
        public String _id = "";
        public String name = "";
        public String updated_at = ""; //	最后更新时间
        public String created_at = ""; //	创建时间
        public int status;  //话题的状态
        public long recommend;  //是否推荐
        public long sort; // 排序
        public int __v;

        public String img1_url = ""; //	头图链接地址
        public String img2_url = ""; //	详情图链接地址
        public String desc_short = "";  // 描述
        /**
         * posts and mark have no default, so they may be null; string concatenation in toString
         * then prints "null" instead of failing.
         */
        public Post posts;
        public Mark mark;  //标记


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
                    ", mark=" + mark +
                    '}';
        }
    }

    public static class Post implements Keepable {
        public int count;

        @Override
        public String toString() {
            return "Post{" +
                    "count=" + count +
                    '}';
        }
    }

    public static class Mark implements Keepable {
        /**
         * This field is a boxed Boolean, so it has three states: true, false or null when unset.
         * Compare it with Boolean.TRUE.equals rather than unboxing.
         */
        public Boolean is_official; //官方标记

        @Override
        public String toString() {
            return "Mark{" +
                    "is_official=" + is_official +
                    '}';
        }
    }

    @Override
    public String toString() {
        // The closing brace is handed to the helper as its last character instead of being
        // concatenated here.
        return "MusicTopicBean{" +
                "skip=" + skip +
                ", limit=" + limit +
                ", total=" + total +
                ", data=" + LogStringUtils.appendListAndChar(new StringBuilder(), data, '}');
    }
}
