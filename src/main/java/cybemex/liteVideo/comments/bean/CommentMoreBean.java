/*
 * List entry of item type 3 holding paging state (total, skip, limit) for loading more comments
 * under parentId.
 */
package cybemex.liteVideo.comments.bean;

import cybemex.project.common.base.MultiItemEntity;

public class CommentMoreBean implements MultiItemEntity {
    public int total;
    public int skip;
    public int limit;
    public String parentId;


    public CommentMoreBean() {
    }


    @Override
    public final int getItemType() {
        return 3;
    }
}
