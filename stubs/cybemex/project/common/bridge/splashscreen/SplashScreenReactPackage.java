// Stand-in for the package of react-native-splash-screen, which MainReactNativeHost registers; the
// library's native side is not served. It adds no modules and no views.
package cybemex.project.common.bridge.splashscreen;

import cybemex.project.common.bridge.EmptyReactPackage;

public class SplashScreenReactPackage extends EmptyReactPackage {
}
