/*
 * Shown wall gifts with a current level (level, type and a float star) and received_count.
 * gift_cat_meta defaults to an immutable empty list, so it can be read without a null check but
 * not appended to.
 */
package cybemex.project.common.exhibition.gift.wall.model;

import com.mirezo.action.Keepable;

import java.util.Collections;
import java.util.List;

import cybemex.project.common.model.UserInfoResult;

public class GiftWallShowList implements Keepable {
    public List<UserInfoResult.GiftItem> gift;
    public GiftWallShowLevel cur_level;
    public List<UserInfoResult.GiftCatMeta> gift_cat_meta = Collections.emptyList();
    public int received_count;      // 礼物收集总数

    public static class GiftWallShowLevel implements Keepable {
        public String level;
        public String type;
        public float star;
    }
}
