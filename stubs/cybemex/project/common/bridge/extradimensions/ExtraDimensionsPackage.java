// Stand-in for the package of react-native-extra-dimensions-android, which MainReactNativeHost
// registers; the library's native side is not served. It adds no modules and no views.
package cybemex.project.common.bridge.extradimensions;

import cybemex.project.common.bridge.EmptyReactPackage;

public class ExtraDimensionsPackage extends EmptyReactPackage {
}
