package cybemex.project.common.bridge.familydecorview;

import cybemex.project.common.bridge.SingleViewPackage;

/**
 * Hands React Native the family badge view (FamilyDecorViewManager).
 */
public class FamilyDecorViewPackage extends SingleViewPackage {

    public FamilyDecorViewPackage() {
        super(FamilyDecorViewManager::new);
    }
}
