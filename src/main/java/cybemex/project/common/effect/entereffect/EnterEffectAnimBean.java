/*
 * Animation description for an entrance effect: repeated frames, a main animation, prefix, suffix
 * and content texts with color and shadow, plus timing and name placement.
 */
package cybemex.project.common.effect.entereffect;

import com.mirezo.action.Keepable;

import java.util.List;

public class EnterEffectAnimBean implements Keepable {
    public List<EnterEffectFrameBean> repeatFrames; //动画部分的帧数！！！
    public int start = 7;//默认 值7
    /**
     * Colors default to empty strings rather than null, as do each frame's remote and local paths.
     */
    public String enter_color = "";
    public Anim anim;
    public ContentText preText;
    public ContentText suffixText;
    public ContentText content_text;
    public short repeatIFS = 200;//重复播放的间隔！
    public int nameOffset;
    public String name_color = "";


    public static class Anim implements Keepable {
        public String remote;
        public String time;
    }

    public static class EnterEffectFrameBean implements Keepable {
        public String remote = "";
        public String local = "";
    }

    //文本效果！
    public static class ContentText implements Keepable {
        public String color;
        public Shadow shadow;
        public String text;//数据
        public String text_tw;//tw的数据;
        public float fontSize;//字体大小
        public int offset;
    }

    public static class Shadow implements Keepable {
        public String color;
        public Offset offset;
    }

    /**
     * Shadow displacement as float width and height components.
     */
    public static class Offset implements Keepable {
        public float width;
        public float height;
    }
}
