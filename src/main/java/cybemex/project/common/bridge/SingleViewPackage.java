package cybemex.project.common.bridge;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Supplier;

/**
 * A package that contributes one view manager, made fresh on every call, and no native modules.
 */
public abstract class SingleViewPackage implements ReactPackage {

    private final Supplier<ViewManager> managerFactory;

    protected SingleViewPackage(Supplier<ViewManager> managerFactory) {
        this.managerFactory = managerFactory;
    }

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        return new ArrayList<>();
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return Collections.singletonList(managerFactory.get());
    }
}
