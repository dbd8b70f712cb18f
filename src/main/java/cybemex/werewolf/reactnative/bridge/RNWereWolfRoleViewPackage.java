/*
 * Registers one RNWereWolfRoleViewManager and no native modules, returning a fixed-size list from
 * Arrays.asList. The host must include this package for the component to resolve.
 */
package cybemex.werewolf.reactnative.bridge;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RNWereWolfRoleViewPackage implements ReactPackage
{
    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext)
    {
        return new ArrayList<>();
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext)
    {
        return Arrays.<ViewManager>asList(new RNWereWolfRoleViewManager());
    }
}
