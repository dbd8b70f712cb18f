/*
 * Carries the animation settings for one medal: frame interval, shimmer start offset, text and
 * border colors, size, a shimmer switch, and the remote and local paths of each frame image.
 */
package cybemex.project.common.effect.medal;

import com.mirezo.action.Keepable;

import java.util.List;

public class MedalAnimBean implements Keepable {

    public short repeatIFS = 100;    // 帧播放间隔
    public short start = 70;         // 开始闪动的起点
    public String text_color = "";     // 文字颜色
    public String border_color = "";
    public short width = 180;          // 自定义宽度
    public short height = 70;          // 自定义高度
    public boolean noShimmer = false;
    public List<MedalFrameBean> repeatFrames;

    public static class MedalFrameBean implements Keepable {
        public String remote = "";
        public String local = "";
    }
}
