package com.ralvero;

public final class BuildConfig {
}
