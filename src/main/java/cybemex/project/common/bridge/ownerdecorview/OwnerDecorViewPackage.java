package cybemex.project.common.bridge.ownerdecorview;

import cybemex.project.common.bridge.SingleViewPackage;

/**
 * Hands React Native the room owner decoration view (OwnerDecorViewManager).
 */
public class OwnerDecorViewPackage extends SingleViewPackage {

    public OwnerDecorViewPackage() {
        super(OwnerDecorViewManager::new);
    }
}
