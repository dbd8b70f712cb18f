package com.android.firefox;

public final class BuildConfig {
}
