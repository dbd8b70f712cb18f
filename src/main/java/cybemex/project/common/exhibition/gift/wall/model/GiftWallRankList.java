/*
 * Ranking data: a self entry plus a list of entries, each with user id, name, image, gift count,
 * score and its own my_index.
 */
package cybemex.project.common.exhibition.gift.wall.model;

import com.mirezo.action.Keepable;

import java.util.List;

public class GiftWallRankList implements Keepable {

    public GiftWallRankInfo self;

    public List<GiftWallRankInfo> list;

    public static class GiftWallRankInfo implements Keepable {
        public String user_id;
        public String name;
        public int gift_count;
        public int score;
        public String image;
        public int my_index;
    }

}
