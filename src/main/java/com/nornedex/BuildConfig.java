package com.nornedex;

public final class BuildConfig {
}
