package cybemex.project.common.bridge.vipNameViewPackage;

import cybemex.project.common.bridge.SingleViewPackage;

/**
 * Hands React Native the VIP name view (VipNameViewManager).
 */
public class VipNameViewPackage extends SingleViewPackage {

    public VipNameViewPackage() {
        super(VipNameViewManager::new);
    }
}
