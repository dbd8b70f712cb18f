// Stand-in for react-native-localize's native module (not served here): the script bundle that would call it is not
// part of this build, so it offers no methods.
package cybemex.project.common.bridge.localize;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

public class RNLocalizeModule extends ReactContextBaseJavaModule {
    public RNLocalizeModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "RNLocalize";
    }
}
