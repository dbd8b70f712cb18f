// Stand-in for the React Native WeChat library's module (WeChat sign-in and sharing, not served
// here and not rebuilt: nobody signs in), which WeChatPackage hands React Native: the script
// bundle that would call it is not part of this build, so it offers no methods.
package cybemex.project.common.bridge.channel;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

public class WeChatModule extends ReactContextBaseJavaModule {
    public WeChatModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "WeChat";
    }
}
