/*
 * Settles image results for FamilySettingActivity in exactly the way FamilyImageCameraPromise
 * does. resolve wraps the value in a TaskRunner built with code 15 and the activity, then queues
 * it through the activity's runOnUiThreadSafely. None of the ten reject overloads has a body, so a
 * rejected request schedules no task and the activity never hears of it.
 */
package com.cybemex.family;

import androidx.annotation.Nullable;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.WritableMap;

import unnamed.TaskRunner;

class FamilyImagePickPromise implements Promise {

    /**
     * Final and set once in the constructor. It must be non-null for resolve.
     */
    final FamilySettingActivity activity;

    public FamilyImagePickPromise(FamilySettingActivity familySettingActivity) {
        this.activity = familySettingActivity;
    }

    @Override
    public final void resolve(@Nullable Object obj) {
        // Both promise classes build an identical TaskRunner, so the task itself carries nothing
        // that shows which class resolved it.
        this.activity.runOnUiThreadSafely(new TaskRunner(15, this.activity, obj));
    }

    @Override
    public final void reject(@Nullable String str) {
    }

    @Override
    public final void reject(@Nullable String str, @Nullable String str2) {
    }

    @Override
    public final void reject(@Nullable String str, @Nullable Throwable th) {
    }

    @Override
    public final void reject(@Nullable String str, @Nullable String str2, @Nullable Throwable th) {
    }

    @Override
    public final void reject(@Nullable Throwable th) {
    }

    @Override
    public final void reject(@Nullable String str, @Nullable WritableMap writableMap) {
    }

    @Override
    public final void reject(@Nullable String str, @Nullable Throwable th, @Nullable WritableMap writableMap) {
    }

    @Override
    public final void reject(@Nullable Throwable th, @Nullable WritableMap writableMap) {
    }

    @Override
    public final void reject(@Nullable String str, @Nullable String str2, @Nullable WritableMap writableMap) {
    }

    @Override
    public final void reject(@Nullable String str, @Nullable String str2, @Nullable Throwable th, @Nullable WritableMap writableMap) {
    }
}
