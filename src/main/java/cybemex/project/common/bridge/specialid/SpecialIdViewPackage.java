package cybemex.project.common.bridge.specialid;

import cybemex.project.common.bridge.SingleViewPackage;

/**
 * Hands React Native the special id view (SpecialIdViewManager).
 */
public class SpecialIdViewPackage extends SingleViewPackage {

    public SpecialIdViewPackage() {
        super(SpecialIdViewManager::new);
    }
}
