/*
 * Supplies React Native module metadata for one package, picked by the type code given at
 * construction. The gesture handler entry is built from the ReactModule annotation on its module
 * class. The blob util entries come from its package. Two modules are described by hand with every
 * flag false. Any code other than 0 to 2 yields the sound module.
 */
package unnamed

import com.facebook.react.module.annotations.ReactModule
import com.facebook.react.module.model.ReactModuleInfo
import com.facebook.react.module.model.ReactModuleInfoProvider
import com.swmansion.gesturehandler.react.RNGestureHandlerModule
import java.util.HashMap
import cybemex.project.common.bridge.reactNativeBlobUtil.ReactNativeBlobUtilPackage

class RnModuleInfoProvider : ReactModuleInfoProvider {
    private var type: Int = 0
    constructor(type: Int) {
        this.type = type
    }

    override fun getReactModuleInfos(): Map<String, ReactModuleInfo> {
        return when (type) {
            TYPE_GESTURE_HANDLER -> {
                // The annotation is force-unwrapped, so the call throws if RNGestureHandlerModule
                // lacks it.
                val reactModule = RNGestureHandlerModule::class.java.getAnnotation(ReactModule::class.java)!!

                // The map key is fixed while the info's name comes from the annotation, and the
                // last flag marks the module as a TurboModule.
                mapOf(
                    "RNGestureHandlerModule" to ReactModuleInfo(
                        reactModule.name,
                        RNGestureHandlerModule::class.java.name,
                        reactModule.canOverrideExistingModule,
                        reactModule.needsEagerInit,
                        reactModule.isCxxModule,
                        true
                    )
                )
            }
            TYPE_REACT_NATIVE_BLOB_UTIL -> {
                ReactNativeBlobUtilPackage.reactModuleInfos()
            }
            TYPE_SHIPLY_REAT_NATIVE_UPGRADE -> {
                val reactModuleInfoMap = HashMap<String, ReactModuleInfo>()
                // The module name is also passed in the slot where the gesture entry passes a
                // class name.
                reactModuleInfoMap[NAME_SHIPLY_REAT_NATIVE_UPGRADE] = ReactModuleInfo(
                    NAME_SHIPLY_REAT_NATIVE_UPGRADE,
                    NAME_SHIPLY_REAT_NATIVE_UPGRADE,
                    false,  // canOverrideExistingModule
                    false,  // needsEagerInit
                    false,  // isCxxModule
                    false   // isTurboModule
                )
                reactModuleInfoMap
            }
            else -> {
                val reactModuleInfoMap = HashMap<String, ReactModuleInfo>()
                reactModuleInfoMap[NAME_RN_SOUND] = ReactModuleInfo(
                    NAME_RN_SOUND,
                    NAME_RN_SOUND,
                    false,  // canOverrideExistingModule
                    false,  // needsEagerInit
                    false,  // isCxxModule
                    false   // isTurboModule
                )
                reactModuleInfoMap
            }
        }
    }

    private companion object {
        const val TYPE_GESTURE_HANDLER = 0
        const val TYPE_REACT_NATIVE_BLOB_UTIL = 1
        const val TYPE_SHIPLY_REAT_NATIVE_UPGRADE = 2

        const val NAME_RN_SOUND = "RNSound"
        const val NAME_SHIPLY_REAT_NATIVE_UPGRADE = "ShiplyReactNativeUpgrade"
    }
}
