/*
 * Sets up the React Native host. At construction it fills one fixed list of ReactPackages, with
 * MainReactPackage built from a Fresco memory config placed first. createReactInstanceManager adds
 * those packages to a builder and chooses the JS bundle. The bundle path comes from the shiply
 * upgrade module, except when the host version stored in SharedPreferences differs from the
 * hard-coded one; then that resId's bundle record is removed. A candidate file must be larger than
 * 1024 bytes and start with a nonzero byte. Otherwise its record is cleared and the built-in asset
 * bundle is used. The built manager is stored in a field so the Reanimated package can return it.
 */
package cybemex.project

import android.app.Application

import com.garteria.PLog
import com.facebook.common.logging.FLog
import com.facebook.react.ReactInstanceManager
import com.facebook.react.ReactNativeHost
import com.facebook.react.ReactPackage
import com.facebook.react.bridge.JSBundleLoader
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactMarker
import com.facebook.react.bridge.ReactMarkerConstants
import com.facebook.react.common.LifecycleState
import com.facebook.react.shell.MainPackageConfig
import com.facebook.react.shell.MainReactPackage
import com.bravovia.ShiplyReactNativeUpgradeModuleImpl
import com.bravovia.ShiplyReactNativeUpgradePackage
import com.swmansion.gesturehandler.RNGestureHandlerPackage
import com.swmansion.reanimated.ReanimatedPackage
import com.zmxv.RNSound.SoundPackage

import io.realm.react.RealmReactPackage

import java.io.File
import java.io.RandomAccessFile

import cybemex.project.common.bridge.blurview.BlurViewPackage
import cybemex.project.common.bridge.blurview.RealtimeBlurViewPackage
import cybemex.project.common.bridge.channel.GameReactPackage
import cybemex.project.common.bridge.channel.WeChatPackage
import cybemex.project.common.bridge.custom.CoustomViewPackage
import cybemex.project.common.bridge.extradimensions.ExtraDimensionsPackage
import cybemex.project.common.bridge.facebook.FBSDKPackage
import cybemex.project.common.bridge.familydecorview.FamilyDecorViewPackage
import cybemex.project.common.bridge.fastimage.FastImageViewPackage
import cybemex.project.common.bridge.gif.RNGifImageViewPackage
import cybemex.project.common.bridge.giftview.GiftViewPackage
import cybemex.project.common.bridge.headdecorview.HeadDecorViewPackage
import cybemex.project.common.bridge.imageResizer.ImageResizerPackage
import cybemex.project.common.bridge.imageSequence.RCTImageSequencePackage
import cybemex.project.common.bridge.imagepicker.PickerPackage
import cybemex.project.common.bridge.localize.RNLocalizePackage
import cybemex.project.common.bridge.micdecorview.MicDecorViewPackage
import cybemex.project.common.bridge.modal.RNModalFixPackage
import cybemex.project.common.bridge.namedecorview.DecorViewPackage
import cybemex.project.common.bridge.ownerdecorview.OwnerDecorViewPackage
import cybemex.project.common.bridge.pet.PetAnimViewPackage
import cybemex.project.common.bridge.qqLogin.QQPackage
import cybemex.project.common.bridge.reactNativeBlobUtil.ReactNativeBlobUtilPackage
import cybemex.project.common.bridge.reactnativecommunity.asyncstorage.AsyncStoragePackage
import cybemex.project.common.bridge.reactnativecommunity.cameraroll.CameraRollPackage
import cybemex.project.common.bridge.reactnativecommunity.clipboard.ClipboardPackage
import cybemex.project.common.bridge.reactnativecommunity.geolocation.GeolocationPackage
import cybemex.project.common.bridge.reactnativecommunity.maskedview.RNCMaskedViewPackage
import cybemex.project.common.bridge.reactnativecommunity.netinfo.NetInfoPackage
import cybemex.project.common.bridge.reactnativecommunity.rndatetimepicker.RNDateTimePickerPackage
import cybemex.project.common.bridge.reactnativecommunity.slider.ReactSliderPackage
import cybemex.project.common.bridge.reactnativecommunity.viewpager.PagerViewPackage
import cybemex.project.common.bridge.reactnativecommunity.webview.RNCWebViewPackage
import cybemex.project.common.bridge.reactnativeviewshot.RNViewShotPackage
import cybemex.project.common.bridge.safeareacontext.SafeAreaContextPackage
import cybemex.project.common.bridge.splashscreen.SplashScreenReactPackage
import cybemex.project.common.bridge.svg.SvgPackage
import cybemex.project.common.bridge.videoview.CustomVideoViewPackage
import cybemex.project.common.imagememory.FrescoMemoryConfig

import unnamed.CommonHelper

class MainReactNativeHost(application: Application) : ReactNativeHost(application) {
    /**
     * This list is filled once in init; getPackages returns this same list, and
     * createReactInstanceManager adds its entries to the builder in list order.
     */
    @JvmField
    val packages: ArrayList<ReactPackage>
    /**
     * This field is null until createReactInstanceManager stores the built manager; the anonymous
     * ReanimatedPackage reads it.
     */
    private var reactInstanceManager: ReactInstanceManager? = null

    /**
     * Because this returns false, the builder below receives false through the useDeveloperSupport
     * property.
     */
    override fun getUseDeveloperSupport(): Boolean {
        return false
    }

    override fun getPackages(): ArrayList<ReactPackage> {
        return packages
    }

    override fun createReactInstanceManager(): ReactInstanceManager {
        // This start marker and the end marker after build() bracket the manager construction for
        // React Native's marker logging.
        ReactMarker.logMarker(ReactMarkerConstants.BUILD_REACT_INSTANCE_MANAGER_START)
        val builder = ReactInstanceManager.builder()
            .setApplication(application)
            .setJSMainModulePath("index.android")
            .setUseDeveloperSupport(useDeveloperSupport)
            .setInitialLifecycleState(LifecycleState.BEFORE_CREATE)
        for (p in packages) {
            builder.addPackage(p)
        }
        /**
         * 在构建前检测热更新bundle：App 版本变化时清除当前 resId 的缓存记录并回退 assets，
         * 否则由 shiply 返回缓存 bundle 路径
         */
        val resId = ProjectConfig.shiplyResId
        // The reset branch runs only when this literal differs from the value saved in
        // preferences, so changing the string between builds is what discards the old hot-update
        // record.
        val apkVersion = "9.19.1201"
        var jsBundle: String? = null
        try {
            val prefs = application.getSharedPreferences("ShiplyReactNativeUpgrade", android.content.Context.MODE_PRIVATE)
            val lastSeenVersion = prefs.getString("shiply_last_host_app_version", null)
            // There are three cases. With no saved version, the current one is recorded and shiply
            // is asked for a path. With an equal version, shiply is asked again. With a different
            // version, the resId record is removed, the new version is saved, and jsBundle stays
            // null, which later forces the asset fallback.
            if (lastSeenVersion == null) {
                // 首次运行：记录当前版本，走 shiply 默认逻辑
                FLog.i("ShiplyReactNativeUpgradeModuleImpl",
                    "[ShiplyUpgrade] 首次记录App版本: $apkVersion")
                // apply() writes the preference asynchronously, so the version record does not
                // block building the manager.
                prefs.edit().putString("shiply_last_host_app_version", apkVersion).apply()
                jsBundle = ShiplyReactNativeUpgradeModuleImpl.getJSBundleFilePath(application, resId)
            } else if (lastSeenVersion == apkVersion) {
                // 版本未变化：保留缓存，交给 shiply 判断
                FLog.i("ShiplyReactNativeUpgradeModuleImpl",
                    "[ShiplyUpgrade] App版本未变化($apkVersion)，保留缓存")
                jsBundle = ShiplyReactNativeUpgradeModuleImpl.getJSBundleFilePath(application, resId)
            } else {
                // 版本变化：清除当前 resId 的 bundle 记录，强制 assets 兜底
                FLog.i("ShiplyReactNativeUpgradeModuleImpl",
                    "[ShiplyUpgrade] App版本变化: $lastSeenVersion -> $apkVersion，清除当前resId缓存记录")
                val editor = prefs.edit()
                editor.remove(ShiplyReactNativeUpgradeModuleImpl.getBundleInfoKey(resId))
                editor.putString("shiply_last_host_app_version", apkVersion)
                // Both the removal and the new version go out in one apply, so they are saved
                // together.
                editor.apply()
                jsBundle = null
            }
        } catch (e: Exception) {
            // A failure while reading preferences falls back to shiply's own path instead of
            // forcing assets; the result still goes through the file check below.
            FLog.e("ShiplyReactNativeUpgradeModuleImpl",
                "[ShiplyUpgrade] 版本检测过程发生异常", e)
            // 异常时走 shiply 默认逻辑兜底
            jsBundle = ShiplyReactNativeUpgradeModuleImpl.getJSBundleFilePath(application, resId)
        }
        // toString() logs "null" when no path was chosen.
        CommonHelper.logConcatenated("shiplyRN getJSBundleFile result = ", jsBundle.toString(), "MainReactNativeHost")
        // 校验 bundle：文件存在、大于 1024 字节且首字节非 0
        val shiplyFileOk = try {
            if (jsBundle == null || jsBundle.isEmpty()) {
                false
            } else {
                val f = File(jsBundle)
                if (!f.isFile) {
                    false
                } else if (f.length() <= 1024) {
                    false
                } else {
                    // use closes the file after one byte is read; the length check above means at
                    // least one byte exists.
                    val firstByte = RandomAccessFile(f, "r").use { raf -> raf.read() }
                    if (firstByte == 0) {
                        // 首字节为 0 → 占位文件，不可用
                        PLog.d("MainReactNativeHost", "bad bundle: first byte is 0 (all-zero placeholder) path=$jsBundle size=${f.length()}")
                        false
                    } else {
                        // 首字节合法，文件可用
                        true
                    }
                }
            }
        } catch (e: Throwable) {
            PLog.e("MainReactNativeHost", "check bundle failed", e)
            false
        }
        if (shiplyFileOk) {
            if (jsBundle!!.startsWith("assets://")) {
                builder.setBundleAssetName(jsBundle.substring("assets://".length))
            } else {
                builder.setJSBundleLoader(JSBundleLoader.createFileLoader(jsBundle))
            }
        } else {
            // 回退前清掉 shiply 残留的 bundle 记录，改用内置 assets bundle
            try {
                // The record is removed only when a path was produced. After the version-change
                // branch, jsBundle is null, and that key was already removed there.
                if (jsBundle != null && jsBundle.isNotEmpty()) {
                    FLog.i("ShiplyRNHelper",
                        "clearBundleInfo called $resId")
                    val prefs = application.getSharedPreferences("ShiplyReactNativeUpgrade", android.content.Context.MODE_PRIVATE)
                    // This uses the same preferences file and getBundleInfoKey(resId) key as the
                    // version-change branch.
                    prefs.edit().remove(ShiplyReactNativeUpgradeModuleImpl.getBundleInfoKey(resId)).apply()
                }
            } catch (e: Throwable) {
                PLog.e("MainReactNativeHost", "clear bad bundle failed", e)
            }
            // The built-in index.android.bundle from the APK assets is used whenever the
            // downloaded bundle is rejected.
            builder.setBundleAssetName("index.android.bundle")
        }
        // The manager is stored before it is returned, so Reanimated's override can see it from
        // then on.
        reactInstanceManager = builder.build()
        ReactMarker.logMarker(ReactMarkerConstants.BUILD_REACT_INSTANCE_MANAGER_END)
        return reactInstanceManager as ReactInstanceManager
    }

    init {
        /* 初始化Fresco */
        val config = FrescoMemoryConfig.createConfig(application)
        packages = ArrayList<ReactPackage>()
        packages.add(MainReactPackage(MainPackageConfig(config)))
        packages.add(GameReactPackage())
        packages.add(PickerPackage())
        packages.add(WeChatPackage())
        packages.add(QQPackage())
        packages.add(SplashScreenReactPackage()) //开屏页
        packages.add(ReactNativeBlobUtilPackage())
        packages.add(ImageResizerPackage())
        packages.add(RealmReactPackage())
        packages.add(BlurViewPackage()) //模糊底
        packages.add(RNLocalizePackage()) //国际化
        packages.add(HeadDecorViewPackage()) //头部装饰
        packages.add(MicDecorViewPackage()) //麦位装饰
        packages.add(OwnerDecorViewPackage()) //房主装饰
        packages.add(FamilyDecorViewPackage()) //家族徽章
        packages.add(DecorViewPackage()) //名字装饰
        packages.add(GiftViewPackage()) //礼物界面
        packages.add(RNGifImageViewPackage()) //GIF
        packages.add(FBSDKPackage()) //fb 分享
        packages.add(SoundPackage())
        packages.add(RNGestureHandlerPackage())
        packages.add(AsyncStoragePackage())
        packages.add(NetInfoPackage())
        packages.add(PagerViewPackage())
        packages.add(SvgPackage())
        packages.add(RCTImageSequencePackage())
        packages.add(RNViewShotPackage())
        packages.add(ExtraDimensionsPackage())
        packages.add(ClipboardPackage())
        packages.add(GeolocationPackage())
        packages.add(RNCMaskedViewPackage())
        packages.add(SafeAreaContextPackage())
        // This override ignores the context passed in and returns this host's stored manager,
        // which is null if it is called before createReactInstanceManager has finished.
        packages.add(object : ReanimatedPackage() {
            override fun getReactInstanceManager(context: ReactApplicationContext?): ReactInstanceManager? {
                return this@MainReactNativeHost.reactInstanceManager
            }
        })
        packages.add(RNCWebViewPackage())
        packages.add(RNDateTimePickerPackage())
        packages.add(PetAnimViewPackage())
        packages.add(CameraRollPackage())
        packages.add(FastImageViewPackage())
        packages.add(CustomVideoViewPackage())
        packages.add(CoustomViewPackage())
        packages.add(RealtimeBlurViewPackage())
        packages.add(ReactSliderPackage())
        // The upgrade package is registered with the others, so its native module is exposed to
        // JS.
        packages.add(ShiplyReactNativeUpgradePackage())
        packages.add(RNModalFixPackage())
    }
}
