/*
 * A top-level comment row with item type 1. It holds the text, poster, like info and liked flag,
 * creation time as both string and number, the reply count and the mention ranges within the text.
 */
package cybemex.liteVideo.comments.bean;

import com.mirezo.action.Keepable;

import java.util.ArrayList;

import cybemex.liteVideo.model.VideoInfo;
import cybemex.project.common.base.MultiItemEntity;

public class FirstLevelBean implements MultiItemEntity {
    public String commentId;
    public String content;
    public VideoInfo.Poster poster;
    public VideoInfo.Like likeInfo;
    public String createdAt;
    public long createdTime;
    public int replyCount;

    public boolean isLiked;
    public ArrayList<Mentions> mentions;



    @Override
    public final int getItemType() {
        return 1;
    }

    /**
     * One mention inside a comment: the mentioned user's id plus start and end indexes into the
     * content.
     */
    public static class Mentions implements Keepable {

        public String user_id;
        public int start_index;
        public int end_index;

        public Mentions(String id, int start, int end) {
            user_id = id;
            start_index = start;
            end_index = end;
        }
    }
}
