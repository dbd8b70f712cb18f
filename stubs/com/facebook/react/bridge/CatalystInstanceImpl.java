// Stand-in for React Native's CatalystInstanceImpl (com.facebook.react.bridge), the bridge whose
// core (the JavaScript engine's host and the message queue between script and native modules) is
// native code for Android's ABIs only, which a JVM host can't load. This bridge keeps what it is
// handed (the native modules' registry, the bundle loader, the exception handler), runs the modules'
// threads and their initialisation as the bridge does, and loads and runs no script: a bundle is
// only named, and a call into the script reaches no script.
package com.facebook.react.bridge;

import android.content.res.AssetManager;

import com.facebook.react.bridge.queue.ReactQueueConfiguration;
import com.facebook.react.bridge.queue.ReactQueueConfigurationImpl;
import com.facebook.react.bridge.queue.ReactQueueConfigurationSpec;
import com.facebook.react.internal.turbomodule.core.interfaces.TurboModuleRegistry;
import com.facebook.react.turbomodule.core.interfaces.CallInvokerHolder;
import com.facebook.react.turbomodule.core.interfaces.NativeMethodCallInvokerHolder;

import java.util.Collection;

public class CatalystInstanceImpl implements CatalystInstance {
    private final ReactQueueConfigurationImpl mReactQueueConfiguration;
    private final NativeModuleRegistry mNativeModuleRegistry;
    private final JavaScriptModuleRegistry mJSModuleRegistry = new JavaScriptModuleRegistry();
    private final JSBundleLoader mJSBundleLoader;
    private volatile boolean mDestroyed;
    private boolean mJSBundleHasLoaded;
    private String mSourceURL;
    private UIManager mFabricUIManager;

    private CatalystInstanceImpl(ReactQueueConfigurationSpec spec, NativeModuleRegistry registry,
                                 JSBundleLoader jsBundleLoader, JSExceptionHandler jsExceptionHandler) {
        mReactQueueConfiguration = ReactQueueConfigurationImpl.create(spec, jsExceptionHandler::handleException);
        mNativeModuleRegistry = registry;
        mJSBundleLoader = jsBundleLoader;
    }

    @Override
    public void runJSBundle() {
        mSourceURL = mJSBundleLoader.loadScript(this);
        mJSBundleHasLoaded = true;
    }

    @Override
    public boolean hasRunJSBundle() {
        return mJSBundleHasLoaded;
    }

    @Override
    public String getSourceURL() {
        return mSourceURL;
    }

    @Override
    public void setSourceURLs(String deviceURL, String remoteURL) {
        mSourceURL = deviceURL;
    }

    @Override
    public void loadScriptFromAssets(AssetManager assetManager, String assetURL, boolean loadSynchronously) {
        mSourceURL = assetURL;
    }

    @Override
    public void loadScriptFromFile(String fileName, String sourceURL, boolean loadSynchronously) {
        mSourceURL = sourceURL;
    }

    @Override
    public void loadSplitBundleFromFile(String fileName, String sourceURL) {
    }

    @Override
    public void registerSegment(int segmentId, String path) {
    }

    @Override
    public void callFunction(String module, String method, NativeArray arguments) {
    }

    @Override
    public void invokeCallback(int callbackID, NativeArrayInterface arguments) {
    }

    @Override
    public void destroy() {
        mDestroyed = true;
        mReactQueueConfiguration.getNativeModulesQueueThread().runOnQueue(mNativeModuleRegistry::notifyJSInstanceDestroy);
    }

    @Override
    public boolean isDestroyed() {
        return mDestroyed;
    }

    @Override
    public void initialize() {
        mReactQueueConfiguration.getNativeModulesQueueThread().runOnQueue(mNativeModuleRegistry::notifyJSInstanceInitialized);
    }

    @Override
    public ReactQueueConfiguration getReactQueueConfiguration() {
        return mReactQueueConfiguration;
    }

    @Override
    public <T extends JavaScriptModule> T getJSModule(Class<T> jsInterface) {
        return mJSModuleRegistry.getJavaScriptModule(this, jsInterface);
    }

    @Override
    public <T extends NativeModule> boolean hasNativeModule(Class<T> nativeModuleInterface) {
        return mNativeModuleRegistry.hasModule(nativeModuleInterface);
    }

    @Override
    public <T extends NativeModule> T getNativeModule(Class<T> nativeModuleInterface) {
        return mNativeModuleRegistry.getModule(nativeModuleInterface);
    }

    @Override
    public NativeModule getNativeModule(String moduleName) {
        return mNativeModuleRegistry.hasModule(moduleName) ? mNativeModuleRegistry.getModule(moduleName) : null;
    }

    @Override
    public Collection<NativeModule> getNativeModules() {
        return mNativeModuleRegistry.getAllModules();
    }

    @Override
    public void extendNativeModules(NativeModuleRegistry modules) {
        mNativeModuleRegistry.registerModules(modules);
    }

    @Override
    public void handleMemoryPressure(int level) {
    }

    @Override
    public void addBridgeIdleDebugListener(NotThreadSafeBridgeIdleDebugListener listener) {
    }

    @Override
    public void removeBridgeIdleDebugListener(NotThreadSafeBridgeIdleDebugListener listener) {
    }

    @Override
    public void setGlobalVariable(String propName, String jsonValue) {
    }

    @Override
    public JavaScriptContextHolder getJavaScriptContextHolder() {
        return null;
    }

    @Override
    public RuntimeExecutor getRuntimeExecutor() {
        return null;
    }

    @Override
    public RuntimeScheduler getRuntimeScheduler() {
        return null;
    }

    @Override
    public CallInvokerHolder getJSCallInvokerHolder() {
        return null;
    }

    @Override
    public NativeMethodCallInvokerHolder getNativeMethodCallInvokerHolder() {
        return null;
    }

    @Override
    public void setTurboModuleRegistry(TurboModuleRegistry turboModuleRegistry) {
    }

    @Override
    public void setFabricUIManager(UIManager fabricUIManager) {
        mFabricUIManager = fabricUIManager;
    }

    @Override
    public UIManager getFabricUIManager() {
        return mFabricUIManager;
    }

    public static class Builder {
        private ReactQueueConfigurationSpec mReactQueueConfigurationSpec;
        private JSBundleLoader mJSBundleLoader;
        private NativeModuleRegistry mRegistry;
        private JSExceptionHandler mJSExceptionHandler;

        public Builder setReactQueueConfigurationSpec(ReactQueueConfigurationSpec spec) {
            mReactQueueConfigurationSpec = spec;
            return this;
        }

        public Builder setRegistry(NativeModuleRegistry registry) {
            mRegistry = registry;
            return this;
        }

        public Builder setJSBundleLoader(JSBundleLoader jsBundleLoader) {
            mJSBundleLoader = jsBundleLoader;
            return this;
        }

        public Builder setJSExecutor(JavaScriptExecutor jsExecutor) {
            return this;
        }

        public Builder setJSExceptionHandler(JSExceptionHandler handler) {
            mJSExceptionHandler = handler;
            return this;
        }

        public Builder setInspectorTarget(ReactInstanceManagerInspectorTarget inspectorTarget) {
            return this;
        }

        public CatalystInstanceImpl build() {
            return new CatalystInstanceImpl(mReactQueueConfigurationSpec, mRegistry, mJSBundleLoader, mJSExceptionHandler);
        }
    }
}
