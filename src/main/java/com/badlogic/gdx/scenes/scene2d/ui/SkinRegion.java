/*
 * Declares an empty class in the scene2d ui package with no members.
 */
package com.badlogic.gdx.scenes.scene2d.ui;

public class SkinRegion {
}
