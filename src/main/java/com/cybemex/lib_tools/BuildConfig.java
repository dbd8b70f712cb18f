package com.cybemex.lib_tools;

public final class BuildConfig {
}
