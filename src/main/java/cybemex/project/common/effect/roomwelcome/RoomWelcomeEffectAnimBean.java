/*
 * Describes one room welcome effect animation: an animation file reference with its time, the
 * frames to repeat, a per-frame interval and a text color.
 */
package cybemex.project.common.effect.roomwelcome;

import com.mirezo.action.Keepable;

import java.util.List;

public class RoomWelcomeEffectAnimBean implements Keepable {
    public Anim anim;
    public List<RoomWelcomeEffectFrameBean> repeatFrames;
    /**
     * Used by the view as each frame's duration in milliseconds when frames are added to an
     * AnimationDrawable.
     */
    public int repeatIFS = 200;
    public String color = ""; // 字体颜色


    public static class RoomWelcomeEffectFrameBean implements Keepable {
        public String remote = ""; //资源名
        public String local = "";
    }

    public static class Anim implements Keepable {
        public String remote;
        public String time;
    }
}
