package cybemex.project.common.bridge.custom;

import cybemex.project.common.bridge.SingleViewPackage;

/**
 * Hands React Native the coordinator layout view (CustomModule).
 */
public class CoustomViewPackage extends SingleViewPackage {

    public CoustomViewPackage() {
        super(CustomModule::new);
    }
}
