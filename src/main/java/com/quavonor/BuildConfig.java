package com.quavonor;

public final class BuildConfig {
}
