package com.cylevio.lib_share;

public final class BuildConfig {
}
