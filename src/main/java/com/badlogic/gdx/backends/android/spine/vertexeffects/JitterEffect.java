/*
 * Declares a skeleton renderer vertex effect that has no members of its own.
 */
package com.badlogic.gdx.backends.android.spine.vertexeffects;

import com.badlogic.gdx.backends.android.spine.SkeletonRenderer;

public class JitterEffect implements SkeletonRenderer.VertexEffect {
}
