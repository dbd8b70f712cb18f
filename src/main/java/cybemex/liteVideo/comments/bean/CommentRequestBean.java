/*
 * One page of a comment-list result: total count, the skip and limit applied, and the comment
 * data.
 */
package cybemex.liteVideo.comments.bean;

import com.mirezo.action.Keepable;

import java.util.ArrayList;

import cybemex.liteVideo.model.VideoInfo;

public class CommentRequestBean implements Keepable {

    public int total;

    public int skip;

    public int limit;

    public ArrayList<VideoInfo.CommentData> datas;
}
