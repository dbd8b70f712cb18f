/*
 * Response body of an add-comment call, holding the new comment's id.
 */
package cybemex.liteVideo.comments.bean;

import com.mirezo.action.Keepable;

public class CommentAddBean implements Keepable {
    public String new_comment_id;
}
