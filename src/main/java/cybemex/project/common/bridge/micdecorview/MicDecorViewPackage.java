package cybemex.project.common.bridge.micdecorview;

import cybemex.project.common.bridge.SingleViewPackage;

/**
 * Hands React Native the mic seat decoration view (MicDecorViewManager).
 */
public class MicDecorViewPackage extends SingleViewPackage {

    public MicDecorViewPackage() {
        super(MicDecorViewManager::new);
    }
}
