package com.bravovia;

/**
 * The library's build constants. The host runs React Native's old architecture (the module
 * logs "source = oldArch"), so the module is not a TurboModule.
 */
public final class BuildConfig {
    public static final boolean IS_NEW_ARCHITECTURE_ENABLED = false;
}
