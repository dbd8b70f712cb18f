/*
 * Builds a scene2d stage from a caller-supplied stretch viewport and polygon sprite batch, and
 * adds nothing else to Stage.
 */
package com.badlogic.gdx.backends.android.ui;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.StretchViewport;

public class GDXBaseStage extends Stage {
    public GDXBaseStage(StretchViewport v, PolygonSpriteBatch spriteBatchBase) {
        super(v, spriteBatchBase);
    }
}
