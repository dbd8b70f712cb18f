// Stand-in for the package of @react-native-clipboard/clipboard, which MainReactNativeHost
// registers; the library's native side is not served. It adds no modules and no views.
package cybemex.project.common.bridge.reactnativecommunity.clipboard;

import cybemex.project.common.bridge.EmptyReactPackage;

public class ClipboardPackage extends EmptyReactPackage {
}
