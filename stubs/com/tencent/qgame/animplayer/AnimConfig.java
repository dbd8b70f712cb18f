// Stand-in for Tencent VAP (com.tencent.qgame.animplayer, an animation video renderer that no
// registry serves, not rebuilt here): the size of an animation.
package com.tencent.qgame.animplayer;

public class AnimConfig {
    private int width;
    private int height;

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
