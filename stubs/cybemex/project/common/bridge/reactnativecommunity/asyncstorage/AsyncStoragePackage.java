// Stand-in for the package of @react-native-async-storage/async-storage, which MainReactNativeHost
// registers; the library's native side is not served. It adds no modules and no views.
package cybemex.project.common.bridge.reactnativecommunity.asyncstorage;

import cybemex.project.common.bridge.EmptyReactPackage;

public class AsyncStoragePackage extends EmptyReactPackage {
}
