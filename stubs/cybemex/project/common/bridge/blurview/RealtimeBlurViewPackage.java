// Stand-in for the package of the realtime blur view library (a renderer, not rebuilt here), which
// MainReactNativeHost registers; the library's native side is not served. It adds no modules and no
// views.
package cybemex.project.common.bridge.blurview;

import cybemex.project.common.bridge.EmptyReactPackage;

public class RealtimeBlurViewPackage extends EmptyReactPackage {
}
