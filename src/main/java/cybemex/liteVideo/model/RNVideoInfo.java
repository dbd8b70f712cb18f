/*
 * A Keepable model that pairs a post id, a comment-display flag and a list sort type with one
 * VideoInfo item.
 */
package cybemex.liteVideo.model;

import com.mirezo.action.Keepable;

public class RNVideoInfo implements Keepable {
    public String post_id;
    public boolean comment_display;
    public int list_sort_type;
    public VideoInfo item;
}
