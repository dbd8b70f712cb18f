package com.quavonor.gdxkit;

public final class BuildConfig {
}
