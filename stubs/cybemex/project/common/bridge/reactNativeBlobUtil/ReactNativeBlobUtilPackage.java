// Stand-in for the package of react-native-blob-util, which MainReactNativeHost registers; the
// library's native side is not served. It adds no modules and no views.
package cybemex.project.common.bridge.reactNativeBlobUtil;

import com.facebook.react.module.model.ReactModuleInfo;

import java.util.HashMap;
import java.util.Map;

import cybemex.project.common.bridge.EmptyReactPackage;

public class ReactNativeBlobUtilPackage extends EmptyReactPackage {
    /** The module infos of this package's modules: there are none. */
    public static Map<String, ReactModuleInfo> reactModuleInfos() {
        return new HashMap<>();
    }
}
