package com.badlogic.gdx.backends.android.ui;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Disposable;

/**
 * Gives every actor a dispose to call. The base version releases nothing.
 */
public class GDXBaseActor extends Actor implements Disposable {
    // Subclasses override dispose to release their resources
    @Override
    public void dispose() {
    }
}
