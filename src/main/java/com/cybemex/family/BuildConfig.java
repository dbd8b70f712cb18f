package com.cybemex.family;

public final class BuildConfig {
}
