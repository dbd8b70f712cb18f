package com.cybemex.recordppt;

public final class BuildConfig {
}
