package com.norlevik;

public final class BuildConfig {
}
