/*
 * Registers RNMedalsViewManager with React Native and supplies no native modules. Each call to
 * createViewManagers builds a fresh list holding one new manager. The host must include this
 * package for the RNMedalsView component to resolve.
 */
package cybemex.werewolf.reactnative.bridge;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.List;

public class RNMedalsViewPackage implements ReactPackage
{


    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext)
    {
        return new ArrayList<>();
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext)
    {
        List<ViewManager> viewManagers = new ArrayList<>();
        viewManagers.add(new RNMedalsViewManager());
        return viewManagers;
    }
}
