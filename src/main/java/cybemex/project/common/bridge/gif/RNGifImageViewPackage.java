package cybemex.project.common.bridge.gif;

import cybemex.project.common.bridge.SingleViewPackage;

/**
 * Hands React Native the GIF view (RNGifImageViewManager).
 */
public class RNGifImageViewPackage extends SingleViewPackage {

    public RNGifImageViewPackage() {
        super(RNGifImageViewManager::new);
    }
}
