/*
 * A reply row with item type 2. It carries the same kind of comment data as a first-level bean,
 * plus a like count and a position.
 */
package cybemex.liteVideo.comments.bean;

import java.util.ArrayList;

import cybemex.liteVideo.model.VideoInfo;
import cybemex.project.common.base.MultiItemEntity;

public class SecondLevelBean implements MultiItemEntity {


    public String commentId;
    public String content;
    public VideoInfo.Poster poster;
    public VideoInfo.Like likeInfo;
    public String createdAt;
    public long createdTime;
    public int likeCount;
    public boolean isLiked;
    public int position;

    public ArrayList<FirstLevelBean.Mentions> mentions;

    public SecondLevelBean() {
    }

    /**
     * Equality uses commentId alone, so list lookups such as indexOf or remove match on id
     * regardless of other fields. The compared bean's commentId must be non-null or this throws
     * NullPointerException.
     */
    @Override
    public final boolean equals(Object obj) {
        if (obj == null) return false;
        if (!(obj instanceof SecondLevelBean)) {
            return false;
        }
        SecondLevelBean bean = (SecondLevelBean) obj;
        return bean.commentId.equals(commentId);
    }

    @Override
    public final int getItemType() {
        return 2;
    }
}
