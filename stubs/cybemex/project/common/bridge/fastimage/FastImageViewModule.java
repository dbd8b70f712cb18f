// Stand-in for react-native-fast-image's native module (not served here): the script bundle that would call it is not
// part of this build, so it offers no methods.
package cybemex.project.common.bridge.fastimage;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

public class FastImageViewModule extends ReactContextBaseJavaModule {
    public FastImageViewModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "FastImageView";
    }
}
