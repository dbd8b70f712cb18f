// Stand-in for the package of react-native-safe-area-context, which MainReactNativeHost registers;
// the library's native side is not served. It adds no modules and no views.
package cybemex.project.common.bridge.safeareacontext;

import cybemex.project.common.bridge.EmptyReactPackage;

public class SafeAreaContextPackage extends EmptyReactPackage {
}
