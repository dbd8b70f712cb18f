/*
 * Routes the results of gift configuration requests back to GiftConfigManager, one index per
 * request kind. The raw result object is cast to the model type that the chosen manager method
 * takes. The exception is passed to that method alongside the result.
 */
package unnamed;

import com.mirezo.action.ApiResult;

import cybemex.project.common.exhibition.gift.GiftConfigManager;
import cybemex.project.common.exhibition.gift.model.ExhibitionCollectInfo;
import cybemex.project.common.exhibition.gift.model.GiftMappingConfig;
import cybemex.project.common.exhibition.gift.model.GiftNormalSortList;

public final class GiftConfigResultHandler implements ApiResult {
    public final int index;
    public final GiftConfigManager manager;

    public GiftConfigResultHandler(GiftConfigManager giftConfigManager, int i) {
        this.index = i;
        this.manager = giftConfigManager;
    }

    @Override
    public final void onResult(Exception exc, Object obj) {
        // Index 0 and the default both take GiftNormalSortList, 1 and 4 take GiftMappingConfig,
        // and 2 and 3 take ExhibitionCollectInfo. A mismatched object throws ClassCastException,
        // while a null object casts without error.
        switch (this.index) {
            case 0:
                GiftConfigManager.retryRefreshNormalSortList(this.manager, (GiftNormalSortList) obj, exc);
                return;
            case 1:
                GiftConfigManager.retryGiftMappingConfig(this.manager, (GiftMappingConfig) obj, exc);
                return;
            case 2:
                GiftConfigManager.retryExhibitionCollectInfo(this.manager, (ExhibitionCollectInfo) obj, exc);
                return;
            case 3:
                GiftConfigManager.retryRefreshCollectInfo(this.manager, (ExhibitionCollectInfo) obj, exc);
                return;
            case 4:
                GiftConfigManager.retryRefreshMappingConfig(this.manager, (GiftMappingConfig) obj, exc);
                return;
            default:
                GiftConfigManager.retryGiftNormalSortList(this.manager, (GiftNormalSortList) obj, exc);
                return;
        }
    }
}
