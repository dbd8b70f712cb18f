package com.norvenex;

public final class BuildConfig {
}
