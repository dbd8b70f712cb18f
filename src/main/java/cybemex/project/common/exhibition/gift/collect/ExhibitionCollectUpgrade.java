/*
 * Nested data holders that carry one upgraded collection entry at giftResult.data.gift_upgrade, so
 * readers walk that three-level path, where any level may be null.
 */
package cybemex.project.common.exhibition.gift.collect;

import com.mirezo.action.Keepable;

import cybemex.project.common.exhibition.gift.model.ExhibitionCollectInfo;

public class ExhibitionCollectUpgrade implements Keepable {

    public ExhibitionCollectionResult giftResult;

    public static class ExhibitionCollectionResult implements Keepable {
        public ExhibitionCollectionResultData data;
    }

    public static class ExhibitionCollectionResultData implements Keepable {
        public ExhibitionCollectInfo.ExhibitionCollection gift_upgrade;
    }
}
