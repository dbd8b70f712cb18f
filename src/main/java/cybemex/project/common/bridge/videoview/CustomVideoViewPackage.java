package cybemex.project.common.bridge.videoview;

import cybemex.project.common.bridge.SingleViewPackage;

/**
 * Hands React Native the video view (CustomVideoViewManager).
 */
public class CustomVideoViewPackage extends SingleViewPackage {

    public CustomVideoViewPackage() {
        super(CustomVideoViewManager::new);
    }
}
