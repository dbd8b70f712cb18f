/*
 * Gift type and name default to empty strings, next to popular and send_count, with a nested Data
 * block holding gift-card use, cards left, and cost and left lists of type/count pairs whose
 * counts are long.
 */
package cybemex.project.common.exhibition.gift.model;

import com.mirezo.action.Keepable;

import java.util.List;

public class GiftResponseData implements Keepable {

    public static class Data implements Keepable {
        public boolean isUseGiftCard;
        public int giftCardLeft;
        public List<Cost> cost;
        public List<Cost> left;
    }

    public static class Cost implements Keepable {
        public String type;
        public long count;
    }


    public String gift_type = "";
    public String giftName = "";
    public long popular;
    public boolean isCoupleGift;
    public int send_count;
    public Data data;
}
