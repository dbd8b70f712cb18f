// Stand-in for the package of react-native-webview, which MainReactNativeHost registers; the
// library's native side is not served. It adds no modules and no views.
package cybemex.project.common.bridge.reactnativecommunity.webview;

import cybemex.project.common.bridge.EmptyReactPackage;

public class RNCWebViewPackage extends EmptyReactPackage {
}
