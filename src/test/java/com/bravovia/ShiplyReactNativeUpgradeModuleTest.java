package com.bravovia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.facebook.react.bridge.BridgeReactContext;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.WritableMap;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ShiplyReactNativeUpgradeModuleTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final ShiplyReactNativeUpgradeModule module = new ShiplyReactNativeUpgradeModule(new BridgeReactContext(app));

    private static class Resolved implements Promise {
        final List<Object> values = new ArrayList<>();

        public void resolve(Object value) { values.add(value); }
        public void reject(String code, String message) { values.add("reject " + code); }
        public void reject(String code, Throwable throwable) { values.add("reject " + code); }
        public void reject(String code, String message, Throwable throwable) { values.add("reject " + code); }
        public void reject(Throwable throwable) { values.add("reject"); }
        public void reject(Throwable throwable, WritableMap userInfo) { values.add("reject"); }
        public void reject(String code, WritableMap userInfo) { values.add("reject " + code); }
        public void reject(String code, Throwable throwable, WritableMap userInfo) { values.add("reject " + code); }
        public void reject(String code, String message, WritableMap userInfo) { values.add("reject " + code); }
        public void reject(String code, String message, Throwable throwable, WritableMap userInfo) { values.add("reject " + code); }
        public void reject(String message) { values.add("reject " + message); }
    }

    @Test
    public void savedBundleGivesItsVersionAndStartPathUntilCleared() throws Exception {
        File bundle = new File(app.getFilesDir(), "main.bundle");
        bundle.createNewFile();
        module.saveBundleInfo("main", 3.0, bundle.getPath());
        Resolved version = new Resolved();
        module.getCurrentBundleVersion("main", version);
        module.getCurrentBundleVersion("other", version);
        assertEquals("[3.0, -1.0]", version.values.toString());
        assertEquals(bundle.getPath(), ShiplyReactNativeUpgradeModuleImpl.getJSBundleFilePath(app, "main"));

        module.clearBundleInfo("main");
        Resolved after = new Resolved();
        module.getSaveBundleInfo("main", after);
        assertEquals("[null]", after.values.toString());
        assertNull(ShiplyReactNativeUpgradeModuleImpl.getJSBundleFilePath(app, "main"));
    }

    @Test
    public void bundleMapFromJsIsKeptUnderItsAppIdAndAMissingFileGivesNoPath() throws Exception {
        JavaOnlyMap map = new JavaOnlyMap();
        map.putString("appId", "");
        map.putDouble("resVersion", 5);
        map.putString("jsBundlePath", "/nowhere/index.bundle");
        module.saveNewBundleInfo(map);
        Resolved version = new Resolved();
        module.getCurrentBundleVersion(null, version);
        assertEquals("[5.0]", version.values.toString());
        assertNull(ShiplyReactNativeUpgradeModuleImpl.getJSBundleFilePath(app, null));
        assertEquals("ShiplyReactNativeUpgrade", module.getName());
    }

    @Test
    public void theUpdateCheckAndTheLoadSettleFromTheHubAndFindTheSavedBundle() throws Exception {
        module.initReshubCenter(null);
        module.initReshub("app", "secret", "release");
        Resolved nothing = new Resolved();
        module.checkRemoteNewVersion("main", false, nothing);
        module.loadLatest("main", false, nothing);
        assertEquals(2, nothing.values.size());
        WritableMap checked = (WritableMap) nothing.values.get(0);
        assertTrue(checked.getBoolean("isSuccess"));
        assertTrue(checked.isNull("resModel"));
        WritableMap loaded = (WritableMap) nothing.values.get(1);
        assertFalse(loaded.getBoolean("isSuccess"));
        assertEquals(404, loaded.getMap("error").getInt("code"));

        File bundle = new File(app.getFilesDir(), "main.bundle");
        bundle.createNewFile();
        module.saveBundleInfo("main", 4.0, bundle.getPath());
        Resolved saved = new Resolved();
        module.checkRemoteNewVersion("main", false, saved);
        module.loadLatest("main", false, saved);
        assertEquals(4, ((WritableMap) saved.values.get(0)).getMap("resModel").getInt("resVersion"));
        WritableMap latest = (WritableMap) saved.values.get(1);
        assertTrue(latest.getBoolean("isSuccess"));
        assertEquals(bundle.getPath(), latest.getMap("resModel").getString("localPath"));
    }

    @Test
    public void aRestartThatCannotReachTheReactHostAnswersFalseOnce() {
        BridgeReactContext context = new BridgeReactContext(app);
        ShiplyReactNativeUpgradeModule onScreen = new ShiplyReactNativeUpgradeModule(context);
        context.onHostResume(Robolectric.buildActivity(Activity.class).setup().get());
        Resolved restarted = new Resolved();
        onScreen.restartRNModule("main", restarted);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[false]", restarted.values.toString());
    }
}
