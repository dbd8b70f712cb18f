// Stand-in for the package of react-native-view-shot, which MainReactNativeHost registers; the
// library's native side is not served. It adds no modules and no views.
package cybemex.project.common.bridge.reactnativeviewshot;

import cybemex.project.common.bridge.EmptyReactPackage;

public class RNViewShotPackage extends EmptyReactPackage {
}
