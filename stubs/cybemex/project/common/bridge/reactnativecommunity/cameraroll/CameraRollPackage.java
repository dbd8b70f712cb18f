// Stand-in for the package of @react-native-camera-roll/camera-roll, which MainReactNativeHost
// registers; the library's native side is not served. It adds no modules and no views.
package cybemex.project.common.bridge.reactnativecommunity.cameraroll;

import cybemex.project.common.bridge.EmptyReactPackage;

public class CameraRollPackage extends EmptyReactPackage {
}
