/*
 * Rank position defaulting to -1 and a show flag defaulting to false.
 */
package cybemex.project.common.exhibition.gift.wall.model;

import com.mirezo.action.Keepable;

public class GiftWallRank implements Keepable {
    public int my_index = -1;
    /**
     * 是否展示排行
     */
    public boolean is_show_rank = false;

}
