/*
 * Supplies React Native with no native modules and one RelationshipListViewManager.
 */
package cybemex.relationship.bridge;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RelationshipListViewPackage implements ReactPackage {

    @Override
    public final List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        return new ArrayList<>();
    }

    @Override
    public final List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        // Returns a fresh manager in a fixed-size, one-element list on every call. The empty
        // module list above is also a new ArrayList each time.
        return Arrays.asList(new ViewManager[]{new RelationshipListViewManager()});
    }
}
