/*
 * Registers the mini-game download view with React Native. It supplies no native modules, only a
 * view manager, MiniGameDownloadViewManager, which is created anew on each createViewManagers
 * call.
 */
package cybemex.minigame.reactnative.bridge;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MiniGameDownloadViewPackage implements ReactPackage {
    @Override // com.facebook.react.ReactPackage
    public final List<NativeModule> createNativeModules(ReactApplicationContext reactApplicationContext) {
        // A new empty list, since this package exposes only a view.
        return new ArrayList<>();
    }

    @Override // com.facebook.react.ReactPackage
    public final List<ViewManager> createViewManagers(ReactApplicationContext reactApplicationContext) {
        // Arrays.asList returns a fixed-size list holding the single manager.
        return Arrays.asList(
                new ViewManager[]{new MiniGameDownloadViewManager()});
    }
}
