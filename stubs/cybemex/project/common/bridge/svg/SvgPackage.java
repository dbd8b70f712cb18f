// Stand-in for the package of react-native-svg, which MainReactNativeHost registers; the library's
// native side is not served. It adds no modules and no views.
package cybemex.project.common.bridge.svg;

import cybemex.project.common.bridge.EmptyReactPackage;

public class SvgPackage extends EmptyReactPackage {
}
