package cybemex.project.common.bridge.headdecorview;

import cybemex.project.common.bridge.SingleViewPackage;

/**
 * Hands React Native the head decoration view (HeadDecorViewManager).
 */
public class HeadDecorViewPackage extends SingleViewPackage {

    public HeadDecorViewPackage() {
        super(HeadDecorViewManager::new);
    }
}
