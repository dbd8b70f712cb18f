// Stand-in for React Native's ReactNativeFeatureFlagsCxxInterop
// (com.facebook.react.internal.featureflags), the Java side of the feature flags' C++ store. The
// store is native code for Android's ABIs only, which a JVM host can't load; with nothing
// overriding it, it answers each flag's default, which ReactNativeFeatureFlagsDefaults holds.
package com.facebook.react.internal.featureflags;

public final class ReactNativeFeatureFlagsCxxInterop {
    public static final ReactNativeFeatureFlagsCxxInterop INSTANCE = new ReactNativeFeatureFlagsCxxInterop();
    static final ReactNativeFeatureFlagsDefaults DEFAULTS = new ReactNativeFeatureFlagsDefaults();

    public static boolean enableEagerRootViewAttachment() {
        return DEFAULTS.enableEagerRootViewAttachment();
    }

    public static boolean fuseboxEnabledRelease() {
        return DEFAULTS.fuseboxEnabledRelease();
    }

    public static boolean enableViewRecycling() {
        return DEFAULTS.enableViewRecycling();
    }

    public static boolean enableFabricRendererExclusively() {
        return DEFAULTS.enableFabricRendererExclusively();
    }

    public static boolean commonTestFlag() {
        return DEFAULTS.commonTestFlag();
    }

    public static boolean allowRecursiveCommitsWithSynchronousMountOnAndroid() {
        return DEFAULTS.allowRecursiveCommitsWithSynchronousMountOnAndroid();
    }

    public static boolean batchRenderingUpdatesInEventLoop() {
        return DEFAULTS.batchRenderingUpdatesInEventLoop();
    }

    public static boolean completeReactInstanceCreationOnBgThreadOnAndroid() {
        return DEFAULTS.completeReactInstanceCreationOnBgThreadOnAndroid();
    }

    public static boolean destroyFabricSurfacesInReactInstanceManager() {
        return DEFAULTS.destroyFabricSurfacesInReactInstanceManager();
    }

    public static boolean enableAlignItemsBaselineOnFabricIOS() {
        return DEFAULTS.enableAlignItemsBaselineOnFabricIOS();
    }

    public static boolean enableAndroidMixBlendModeProp() {
        return DEFAULTS.enableAndroidMixBlendModeProp();
    }

    public static boolean enableBackgroundStyleApplicator() {
        return DEFAULTS.enableBackgroundStyleApplicator();
    }

    public static boolean enableCleanTextInputYogaNode() {
        return DEFAULTS.enableCleanTextInputYogaNode();
    }

    public static boolean enableEventEmitterRetentionDuringGesturesOnAndroid() {
        return DEFAULTS.enableEventEmitterRetentionDuringGesturesOnAndroid();
    }

    public static boolean enableFabricLogs() {
        return DEFAULTS.enableFabricLogs();
    }

    public static boolean enableGranularShadowTreeStateReconciliation() {
        return DEFAULTS.enableGranularShadowTreeStateReconciliation();
    }

    public static boolean enableIOSViewClipToPaddingBox() {
        return DEFAULTS.enableIOSViewClipToPaddingBox();
    }

    public static boolean enableLayoutAnimationsOnIOS() {
        return DEFAULTS.enableLayoutAnimationsOnIOS();
    }

    public static boolean enableLongTaskAPI() {
        return DEFAULTS.enableLongTaskAPI();
    }

    public static boolean enableMicrotasks() {
        return DEFAULTS.enableMicrotasks();
    }

    public static boolean enablePropsUpdateReconciliationAndroid() {
        return DEFAULTS.enablePropsUpdateReconciliationAndroid();
    }

    public static boolean enableReportEventPaintTime() {
        return DEFAULTS.enableReportEventPaintTime();
    }

    public static boolean enableSynchronousStateUpdates() {
        return DEFAULTS.enableSynchronousStateUpdates();
    }

    public static boolean enableUIConsistency() {
        return DEFAULTS.enableUIConsistency();
    }

    public static boolean excludeYogaFromRawProps() {
        return DEFAULTS.excludeYogaFromRawProps();
    }

    public static boolean fetchImagesInViewPreallocation() {
        return DEFAULTS.fetchImagesInViewPreallocation();
    }

    public static boolean fixIncorrectScrollViewStateUpdateOnAndroid() {
        return DEFAULTS.fixIncorrectScrollViewStateUpdateOnAndroid();
    }

    public static boolean fixMappingOfEventPrioritiesBetweenFabricAndReact() {
        return DEFAULTS.fixMappingOfEventPrioritiesBetweenFabricAndReact();
    }

    public static boolean fixMissedFabricStateUpdatesOnAndroid() {
        return DEFAULTS.fixMissedFabricStateUpdatesOnAndroid();
    }

    public static boolean fixMountingCoordinatorReportedPendingTransactionsOnAndroid() {
        return DEFAULTS.fixMountingCoordinatorReportedPendingTransactionsOnAndroid();
    }

    public static boolean forceBatchingMountItemsOnAndroid() {
        return DEFAULTS.forceBatchingMountItemsOnAndroid();
    }

    public static boolean fuseboxEnabledDebug() {
        return DEFAULTS.fuseboxEnabledDebug();
    }

    public static boolean initEagerTurboModulesOnNativeModulesQueueAndroid() {
        return DEFAULTS.initEagerTurboModulesOnNativeModulesQueueAndroid();
    }

    public static boolean lazyAnimationCallbacks() {
        return DEFAULTS.lazyAnimationCallbacks();
    }

    public static boolean loadVectorDrawablesOnImages() {
        return DEFAULTS.loadVectorDrawablesOnImages();
    }

    public static boolean setAndroidLayoutDirection() {
        return DEFAULTS.setAndroidLayoutDirection();
    }

    public static boolean traceTurboModulePromiseRejectionsOnAndroid() {
        return DEFAULTS.traceTurboModulePromiseRejectionsOnAndroid();
    }

    public static boolean useFabricInterop() {
        return DEFAULTS.useFabricInterop();
    }

    public static boolean useImmediateExecutorInAndroidBridgeless() {
        return DEFAULTS.useImmediateExecutorInAndroidBridgeless();
    }

    public static boolean useModernRuntimeScheduler() {
        return DEFAULTS.useModernRuntimeScheduler();
    }

    public static boolean useNativeViewConfigsInBridgelessMode() {
        return DEFAULTS.useNativeViewConfigsInBridgelessMode();
    }

    public static boolean useNewReactImageViewBackgroundDrawing() {
        return DEFAULTS.useNewReactImageViewBackgroundDrawing();
    }

    public static boolean useOptimisedViewPreallocationOnAndroid() {
        return DEFAULTS.useOptimisedViewPreallocationOnAndroid();
    }

    public static boolean useOptimizedEventBatchingOnAndroid() {
        return DEFAULTS.useOptimizedEventBatchingOnAndroid();
    }

    public static boolean useRuntimeShadowNodeReferenceUpdate() {
        return DEFAULTS.useRuntimeShadowNodeReferenceUpdate();
    }

    public static boolean useRuntimeShadowNodeReferenceUpdateOnLayout() {
        return DEFAULTS.useRuntimeShadowNodeReferenceUpdateOnLayout();
    }

    public static boolean useStateAlignmentMechanism() {
        return DEFAULTS.useStateAlignmentMechanism();
    }

    public static boolean useTurboModuleInterop() {
        return DEFAULTS.useTurboModuleInterop();
    }
}
