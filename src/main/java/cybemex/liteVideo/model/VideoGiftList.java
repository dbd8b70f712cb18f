/*
 * A Keepable page of gift records, each holding the sending poster, a gift type and an update time
 * string, along with skip, limit and total counters.
 */
package cybemex.liteVideo.model;

import com.mirezo.action.Keepable;

import java.util.List;

public class VideoGiftList implements Keepable {


    public List<VideoGift> datas;
    public int skip, limit, total;

    public static class VideoGift implements Keepable {
        public VideoInfo.Poster poster;
        public String gift_type;
        public String updated_at;
    }

}
