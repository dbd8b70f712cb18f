/*
 * Wraps the default MMKV store in a lazily created, process-wide SP built from Environment.app,
 * with typed put and get helpers that apply each write at once. getInstance uses double-checked
 * locking on the volatile field, so callers who go through it trigger MMKV.initialize once. A
 * missing boolean reads as false and a missing int as 0.
 */
package com.cybemex.lib_tools.network;

import android.content.Context;

import com.garteria.Environment;
import com.tencent.mmkv.MMKV;

public class SP {
    public static volatile SP instance;

    public static SP getInstance() {
        if (instance != null) return instance;
        synchronized (SP.class) {
            if (instance == null) {
                instance = new SP(Environment.app);
            }
        }
        return instance;
    }

    public final MMKV mmkv;

    public SP(Context context) {
        MMKV.initialize(context);
        mmkv = MMKV.defaultMMKV();
    }

    public final void putBoolean(String key, boolean value) {
        mmkv.putBoolean(key, value).apply();
    }

    public final boolean getBoolean(String key) {
        return mmkv.getBoolean(key, false);
    }

    public final void remove(String key) {
        mmkv.putString(key, null).apply();
    }

    public final void put(String key, int value) {
        mmkv.putInt(key, value).apply();
    }

    public final int getInt(String key) {
        return mmkv.getInt(key, 0);
    }
}
