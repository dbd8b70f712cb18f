// Stand-in for the package of react-native-image-sequence, which MainReactNativeHost registers; the
// library's native side is not served. It adds no modules and no views.
package cybemex.project.common.bridge.imageSequence;

import cybemex.project.common.bridge.EmptyReactPackage;

public class RCTImageSequencePackage extends EmptyReactPackage {
}
