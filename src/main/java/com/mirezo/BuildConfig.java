package com.mirezo;

public final class BuildConfig {
}
