// Stand-in for the package of the patched copy of React Native's modal, which MainReactNativeHost
// registers; the library's native side is not served. It adds no modules and no views.
package cybemex.project.common.bridge.modal;

import cybemex.project.common.bridge.EmptyReactPackage;

public class RNModalFixPackage extends EmptyReactPackage {
}
