/*
 * Carries a GiftConfigManager and an ExhibitionCollectInfo into a Runnable, so that one of two
 * static manager methods can later be run with both, chosen by kind.
 */
package unnamed;

import cybemex.project.common.exhibition.gift.GiftConfigManager;
import cybemex.project.common.exhibition.gift.model.ExhibitionCollectInfo;

public final class GiftConfigExhibitionTask implements Runnable
{
    public final int kind;
    public final GiftConfigManager manager;
    public final ExhibitionCollectInfo collectInfo;

    public GiftConfigExhibitionTask(GiftConfigManager giftConfigManager, ExhibitionCollectInfo collectInfo, int n)
    {
        this.kind = n;
        this.manager = giftConfigManager;
        this.collectInfo = collectInfo;
    }

    @Override
    public final void run()
    {
        switch (kind)
        {
            case 0:
                GiftConfigManager.applyExhibitionCollectInfo(this.manager, this.collectInfo);
                return;
            // Every kind except 0, negative ones included, applies the info through
            // applyRefreshedCollectInfo.
            default:
                GiftConfigManager.applyRefreshedCollectInfo(this.manager, this.collectInfo);
                return;
        }
    }
}
