/*
 * A mini-game entry: descriptive fields plus local download and selection state. That state starts
 * idle, finished, unselected and fully opaque.
 */
package cybemex.project.common.model.minigame;

import com.mirezo.action.Keepable;

import unnamed.GeneralUtils;

public class MiniGameItem implements Keepable {
    public String name;
    public String icon;
    public String download;
    public String type;
    public String game_id;
    public boolean single;
    public String help;

    public boolean isDownloading = false;
    public int progress = 0;
    public boolean isFinish = true;
    public boolean select = false;
    public float float_opacity = 1.f;

    @Override
    public String toString() {
        // Uses only name, icon and type. GeneralUtils.appendTwoStrings receives the builder so
        // far, the type and the closing text, and its result is returned.
        return GeneralUtils.appendTwoStrings(new StringBuilder("MiniGameItem{name='").append(name)
                .append("', icon='").append(icon)
                .append("', type='"), type, "'}");

    }
}
