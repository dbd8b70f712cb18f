/*
 * The Keepable model of one video post. It holds the poster, the video source, the text and
 * location, counts and flags for likes, favorites and comments, gift results, the set_top value,
 * subjects and at_users lists, and nested types for each part. Apart from Video.isYoutube, it has
 * no behaviour.
 */
package cybemex.liteVideo.model;

import com.mirezo.action.Keepable;

import java.util.ArrayList;
import java.util.List;

import cybemex.liteVideo.comments.bean.FirstLevelBean;
import cybemex.project.common.exhibition.gift.GiftEvent;

public class VideoInfo implements Keepable {

    public long sort;
    public String _id;
    public Poster poster;
    public Video video;
    public String text;
    public LocationAddress location;
    /**
     * Likes, favorites, comments and gifts start as fresh objects, so a newly constructed post has
     * zero counts instead of null parts.
     */
    public Like likes = new Like();
    public Favorite favorites = new Favorite();
    public Comment comments = new Comment();
    public boolean is_liked;
    public boolean is_favorite;
    public boolean is_followed;
    public float seek;
    public GiftEvent.GiftSendResult gifts = new GiftEvent.GiftSendResult();
    public int set_top;
    public List<Subject> subjects;
    public List<Subject> at_users;
    public Good qc;


    public static class Good implements Keepable {
        public int status;
    }

    public static class Subject implements Keepable {
        public String id;
        public String name;
    }

    public static class Poster implements Keepable {
        public String user_id;
        public String image;
        public String name;
        public boolean influential;
    }

    public static class Comment implements Keepable {
        public int count;
        /**
         * Starts as an empty list, so callers can add to it without a null check on a newly built
         * Comment.
         */
        public List<CommentData> commentDatas = new ArrayList<>();
    }

    public static class CommentData implements Keepable {
        public String _id;
        public String text;
        public String post_id;
        public Poster poster;
        public Like likes;
        public String created_at;
        public boolean is_liked;
        public Comment comments;
        public long currentTimeMillis;
        public ArrayList<FirstLevelBean.Mentions> mentions;
    }

    public static class Like implements Keepable {
        public int count;
    }

    public static class Favorite implements Keepable {
        public int count;
    }

    public static class Video implements Keepable {
        public String url;
        public String cover_url;
        public String video_id;
        public int video_type;

        /**
         * Only video_type 2 counts as a YouTube video; every other value, including the default 0,
         * returns false.
         */
        public boolean isYoutube() {
            return video_type == 2;
        }
    }

    public static class LocationAddress implements Keepable {
        public String l;
        public String s;
    }
}
