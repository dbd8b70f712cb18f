package com.badlogic.gdx.backends.android;

import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.SoundPool;
import android.view.View;

import java.lang.reflect.Field;
import java.util.List;

/**
 * The served Android backend's own state, for com.quavonor.gdxkit.gdx.GdxAttach: it hosts a game
 * inside another activity's views and so does by hand what AndroidApplication's pause, resume and
 * destroy do. Package-private and protected members are reached from this package; the private
 * ones by reflection, under the backend's own field names.
 */
public final class GdxBackendAccess {

    private GdxBackendAccess() {
    }

    // AndroidGraphics

    public static View view(AndroidGraphics graphics) {
        return graphics.view;
    }

    /** view is final in the backend; the host drops it when it goes away, so that it isn't kept. */
    public static void setView(AndroidGraphics graphics, View view) {
        set(AndroidGraphics.class, graphics, "view", view);
    }

    public static void setApp(AndroidGraphics graphics, AndroidApplicationBase app) {
        graphics.app = app;
    }

    /** The lock under which the render thread and the host hand over running, pause and resume. */
    public static Object synch(AndroidGraphics graphics) {
        return graphics.synch;
    }

    public static boolean running(AndroidGraphics graphics) {
        return graphics.running;
    }

    public static void setRunning(AndroidGraphics graphics, boolean running) {
        graphics.running = running;
    }

    /** Set by the host to ask the render thread to pause; the render thread clears it when done. */
    public static boolean pausing(AndroidGraphics graphics) {
        return graphics.pause;
    }

    public static void setPausing(AndroidGraphics graphics, boolean pause) {
        graphics.pause = pause;
    }

    public static void setResuming(AndroidGraphics graphics, boolean resume) {
        graphics.resume = resume;
    }

    public static boolean enforceContinuousRendering() {
        return AndroidGraphics.enforceContinuousRendering;
    }

    public static void setEnforceContinuousRendering(boolean enforce) {
        AndroidGraphics.enforceContinuousRendering = enforce;
    }

    // AndroidInput

    public static SensorManager sensorManager(AndroidInput input) {
        return (SensorManager) get(AndroidInput.class, input, "manager");
    }

    public static void setSensorManager(AndroidInput input, SensorManager manager) {
        set(AndroidInput.class, input, "manager", manager);
    }

    public static SensorEventListener accelerometerListener(AndroidInput input) {
        return (SensorEventListener) get(AndroidInput.class, input, "accelerometerListener");
    }

    public static void setAccelerometerListener(AndroidInput input, SensorEventListener listener) {
        set(AndroidInput.class, input, "accelerometerListener", listener);
    }

    public static SensorEventListener gyroscopeListener(AndroidInput input) {
        return (SensorEventListener) get(AndroidInput.class, input, "gyroscopeListener");
    }

    public static void setGyroscopeListener(AndroidInput input, SensorEventListener listener) {
        set(AndroidInput.class, input, "gyroscopeListener", listener);
    }

    public static void setCompassListener(AndroidInput input, SensorEventListener listener) {
        set(AndroidInput.class, input, "compassListener", listener);
    }

    public static void setRotationVectorListener(AndroidInput input, SensorEventListener listener) {
        set(AndroidInput.class, input, "rotationVectorListener", listener);
    }

    public static void setKeyboardAvailable(AndroidInput input, boolean available) {
        input.keyboardAvailable = available;
    }

    public static int[] realId(AndroidInput input) {
        return input.realId;
    }

    public static boolean[] touched(AndroidInput input) {
        return input.touched;
    }

    // AndroidAudio

    public static void resume(AndroidAudio audio) {
        audio.resume();
    }

    public static SoundPool soundPool(AndroidAudio audio) {
        return (SoundPool) get(AndroidAudio.class, audio, "soundPool");
    }

    public static List<AndroidMusic> musics(AndroidAudio audio) {
        return audio.musics;
    }

    public static void setWasPlaying(AndroidMusic music, boolean wasPlaying) {
        music.wasPlaying = wasPlaying;
    }

    private static Object get(Class<?> type, Object target, String name) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(target);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("libGDX backend has no field " + name, e);
        }
    }

    private static void set(Class<?> type, Object target, String name, Object value) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            field.set(target, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("libGDX backend has no field " + name, e);
        }
    }
}
