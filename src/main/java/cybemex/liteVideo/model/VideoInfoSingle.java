/*
 * A Keepable wrapper holding a single VideoInfo post.
 */
package cybemex.liteVideo.model;

import com.mirezo.action.Keepable;

public class VideoInfoSingle implements Keepable {
    public VideoInfo post;
}
