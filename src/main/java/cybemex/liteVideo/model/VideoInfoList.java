/*
 * A Keepable list of video posts together with a numeric to value and the list sort type.
 */
package cybemex.liteVideo.model;

import com.mirezo.action.Keepable;

import java.util.List;

public class VideoInfoList implements Keepable {
    public List<VideoInfo> datas;
    public long to;
    public int list_sort_type;
}
