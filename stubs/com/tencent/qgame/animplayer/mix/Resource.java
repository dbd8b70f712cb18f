// Stand-in for Tencent VAP (com.tencent.qgame.animplayer, an animation video renderer that no
// registry serves, not rebuilt here): a fusion resource that an animation asks for by tag.
package com.tencent.qgame.animplayer.mix;

public class Resource {
    private final String tag;

    public Resource(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }
}
