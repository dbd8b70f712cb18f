package cybemex.project.common.bridge.giftview;

import cybemex.project.common.bridge.SingleViewPackage;

/**
 * Hands React Native the gift animation view (GiftViewManager).
 */
public class GiftViewPackage extends SingleViewPackage {

    public GiftViewPackage() {
        super(GiftViewManager::new);
    }
}
