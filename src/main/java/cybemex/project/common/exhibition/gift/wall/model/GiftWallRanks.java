/*
 * Maps string keys to GiftWallRank entries; null until assigned.
 */
package cybemex.project.common.exhibition.gift.wall.model;

import com.mirezo.action.Keepable;

import java.util.Map;

public class GiftWallRanks implements Keepable {
    public Map<String, GiftWallRank> info;
}
