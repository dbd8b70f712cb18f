// Stand-in for the package of the QQ login bridge (Tencent QQ Connect, a sign-in service that is
// not rebuilt: nobody signs in), which MainReactNativeHost registers; the library's native side is
// not served. It adds no modules and no views.
package cybemex.project.common.bridge.qqLogin;

import cybemex.project.common.bridge.EmptyReactPackage;

public class QQPackage extends EmptyReactPackage {
}
