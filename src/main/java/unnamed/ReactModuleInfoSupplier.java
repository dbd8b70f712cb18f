/*
 * A ReactModuleInfoProvider whose getReactModuleInfos builds its answer from the HashMap it was
 * given, in a way chosen by mode.
 */
package unnamed;

import com.facebook.react.module.model.ReactModuleInfoProvider;
import com.swmansion.reanimated.ReanimatedPackage;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public final class ReactModuleInfoSupplier implements ReactModuleInfoProvider {
    public final int mode;
    public final HashMap moduleInfos;

    public ReactModuleInfoSupplier(int mode, HashMap hashMap) {
        this.mode = mode;
        this.moduleInfos = hashMap;
    }

    @Override
    public Map getReactModuleInfos() {
        switch (this.mode) {
            case 0:
                // Mode 0 returns the same map object, not a copy. At runtime that map must be a
                // LinkedHashMap, or the cast throws ClassCastException.
                return (LinkedHashMap) this.moduleInfos;
            default:
                return ReanimatedPackage.c(this.moduleInfos);
        }
    }
}
