/*
 * Extends GiftWallRank, so besides the received and shown gift lists, hidden gift strings, counts
 * and score it also carries my_index, defaulting to -1, and is_show_rank, defaulting to false.
 */
package cybemex.project.common.exhibition.gift.wall.model;

import com.mirezo.action.Keepable;

import java.util.List;

import cybemex.project.common.model.UserInfoResult;

public class GiftWallInfo extends GiftWallRank implements Keepable {

    /**
     * 所有的礼物
     */
    public List<UserInfoResult.GiftItem> received_all;
    /**
     * 本地的需要显示的礼物
     */
    public List<UserInfoResult.GiftItem> show_list;

    /**
     * 本地隐藏的礼物
     */
    public List<String> hide_list;
    /**
     * 历史收到的礼物总数
     */
    public int received_count;
    /**
     * 显示的礼物总数
     */
    public int show_count;
    /**
     * 我的分数
     */
    public int my_score;
}
