/*
 * Registers the upgrade native module with React Native. The info provider advertises one module
 * under ShiplyReactNativeUpgradeModule.NAME, and getModule builds a fresh instance only when asked
 * for that name.
 */
package com.bravovia

import com.facebook.react.TurboReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.module.model.ReactModuleInfo
import com.facebook.react.module.model.ReactModuleInfoProvider

class ShiplyReactNativeUpgradePackage : TurboReactPackage() {

    override fun getModule(name: String, reactContext: ReactApplicationContext): NativeModule? {
        // Any other name returns null, so this package supplies nothing for it.
        return if (name == ShiplyReactNativeUpgradeModule.NAME) {
            ShiplyReactNativeUpgradeModule(reactContext)
        } else {
            null
        }
    }

    override fun getReactModuleInfoProvider(): ReactModuleInfoProvider {
        return ReactModuleInfoProvider {
            // The module is flagged as a TurboModule only in new-architecture builds, which lets
            // the same package serve both architectures.
            val isTurboModule = BuildConfig.IS_NEW_ARCHITECTURE_ENABLED
            val reactModuleInfoMap: MutableMap<String, ReactModuleInfo> = HashMap()
            reactModuleInfoMap[ShiplyReactNativeUpgradeModule.NAME] = ReactModuleInfo(
                ShiplyReactNativeUpgradeModule.NAME,
                ShiplyReactNativeUpgradeModule.NAME,
                false,  // canOverrideExistingModule
                false,  // needsEagerInit
                false,  // isCxxModule
                isTurboModule // isTurboModule
            )
            reactModuleInfoMap
        }
    }
}
