package com.example.permissionx;

public final class BuildConfig {
}
