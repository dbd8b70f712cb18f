package com.cybemex.room_robsing;

public final class BuildConfig {
}
