package cybemex.project.common.bridge.imagepicker;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Collections;
import java.util.List;

/**
 * Hands React Native the image picker module and keeps it, so native screens can use the same
 * picker (null until React Native has created it).
 */
public class PickerPackage implements ReactPackage {

    private PickerModule pickerModule;

    public PickerModule getPickerModule() {
        return pickerModule;
    }

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        pickerModule = new PickerModule(reactContext);
        return Collections.singletonList(pickerModule);
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }
}
