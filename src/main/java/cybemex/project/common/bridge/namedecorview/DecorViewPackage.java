package cybemex.project.common.bridge.namedecorview;

import cybemex.project.common.bridge.SingleViewPackage;

/**
 * Hands React Native the name decoration view (DecorViewManager).
 */
public class DecorViewPackage extends SingleViewPackage {

    public DecorViewPackage() {
        super(DecorViewManager::new);
    }
}
