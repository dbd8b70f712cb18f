/*
 * Keeps the FamilySettingActivity passed to its constructor and uses it twice for each result:
 * once as the target of runOnUiThreadSafely and once as an argument of the TaskRunner. The class
 * keeps no record of whether the promise was already settled, so each resolve call schedules its
 * own task. The ten reject overloads differ only in their parameters.
 */
package com.cybemex.family;

import androidx.annotation.Nullable;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.WritableMap;

import unnamed.TaskRunner;

/**
 * Same behaviour as FamilyImagePickPromise. resolve hands the result to TaskRunner 15 on the UI
 * thread, and all reject overloads do nothing, so failures are dropped silently.
 */
class FamilyImageCameraPromise implements Promise {

    /**
     * Final and set once in the constructor. It is the only state the promise carries.
     */
    final FamilySettingActivity activity;

    @Override
    public final void reject(@Nullable String str, @Nullable String str2) {
    }

    @Override
    public final void reject(@Nullable Throwable th) {
    }

    @Override
    public final void reject(@Nullable String str, @Nullable String str2, @Nullable WritableMap writableMap) {
    }

    @Override
    public final void reject(@Nullable String str, @Nullable WritableMap writableMap) {
    }

    @Override
    public final void reject(@Nullable String str, @Nullable Throwable th) {
    }

    @Override
    public final void reject(@Nullable Throwable th, @Nullable WritableMap writableMap) {
    }

    @Override
    public final void reject(@Nullable String str, @Nullable Throwable th, @Nullable WritableMap writableMap) {
    }

    @Override
    public final void reject(@Nullable String str, @Nullable String str2, @Nullable Throwable th) {
    }

    @Override
    public final void reject(@Nullable String str, @Nullable String str2, @Nullable Throwable th, @Nullable WritableMap writableMap) {
    }

    /**
     * The activity must be non-null, because resolve dereferences it with no check.
     */
    public FamilyImageCameraPromise(FamilySettingActivity familySettingActivity) {
        this.activity = familySettingActivity;
    }

    @Override
    public final void reject(@Nullable String str) {
    }

    @Override
    public final void resolve(@Nullable Object obj) {
        // The resolved value, which may be null, goes into the TaskRunner unchanged. No type check
        // or conversion happens here.
        this.activity.runOnUiThreadSafely(new TaskRunner(15, this.activity, obj));
    }
}
