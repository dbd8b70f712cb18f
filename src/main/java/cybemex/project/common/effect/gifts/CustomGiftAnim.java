/*
 * Describes a gift animation as plain data: the points it shows at, the paths it travels between
 * them, and the resources each stage draws. A path or point holds a CustomAnim, which either lists
 * image frames or refers to a VAP or SVGA resource through its own small holder. A point can also
 * hold a remain animation that extends CustomAnim with a scale. Every field is public and mutable,
 * and a default set where a field is declared stays in place until something assigns it.
 */
package cybemex.project.common.effect.gifts;

import com.garteria.view.ScreenUtils;
import com.mirezo.action.Keepable;

import java.util.HashMap;
import java.util.List;

public class CustomGiftAnim implements Keepable
{
    public static final String VAP_TAG_TO_TEXT = "toText";
    public static final String VAP_TAG_FROM_TEXT = "fromText";
    public static final String VAP_TAG_FROM_IMAGE = "fromImage";
    public static final String VAP_TAG_TO_IMAGE = "toImage";

    /**
     * Each size is computed once through ScreenUtils.dip2px when the class initializes, and later
     * calls do not update it.
     */
    public static final int DEFAULT_WIDTH = ScreenUtils.dip2px(75); //参照图片
    public static final int DEFAULT_HEIGHT = ScreenUtils.dip2px(75);
    public static final int DEFAULT_PRIASE_WIDTH = ScreenUtils.dip2px(36); //点赞图片
    public static final int DEFAULT_PRIASE_HEIGHT = ScreenUtils.dip2px(36);

    public static class CustomVAPAnim implements Keepable
    {
        public String remote;//远程的zip文件
        public String local;//本次缓存的list文件
    }

    public static class CustomSVGAAnimFrame implements Keepable
    {
        public String remote;
        public String local;
        public int staticFrame;
        public boolean loop;//是否需要循环动画
    }

    //定义动画的帧数据
    public static class CustomAnimFrame implements Keepable
    {
        public String local;
        public String remote;

        /**
         * Sets both paths in one step, storing null values as given.
         */
        public static CustomAnimFrame create(String local, String remote)
        {
            CustomAnimFrame result = new CustomAnimFrame();
            result.local = local;
            result.remote = remote;
            return result;
        }
    }

    //定义动画
    public static class CustomAnim implements Keepable
    {
        /**
         * A frame time of 60, no repeat and VAP off apply unless overwritten.
         */
        public long duration = 0;
        public int frameTime = 60;
        public boolean needRepeat = false;
        public List<CustomAnimFrame> imageAndroid;
        public boolean useVAP = false;
        public CustomVAPAnim vapAnim;
        public CustomSVGAAnimFrame svgaFrame;
        public HashMap<String,String> vapTags;
    }

    //定义动画路径
    public static class CustomGiftAnimPath implements Keepable
    {
        public String from;
        public String to;
        public long duration;//动画时长
        public float speed = 0;//速度(px/s)
        public float fromScale = 1;
        public float toScale = 1;
        public String interpolator;//动画插值器
        public CustomAnim anim;
        public boolean supportRotate = false;
    }

    //到达区域之后的停留动画
    public static class CustomRemainAnim extends CustomAnim implements Keepable
    {
        /**
         * Inherits every CustomAnim field and adds a scale that defaults to 1.
         */
        public float scale = 1f;
    }

    //定义动画位置信息
    public static class CustomGiftAnimPoint implements Keepable
    {
        public String location;
        public String scaleType; //参照物的大小, 默认参照物为宽度
        public float scale = 1f;
        public CustomRemainAnim remainAnim = null; //赠送成功之后的动画

        public int startOffSetX = 0;
        public int startOffSetY = 0;
        public int endOffSetX = 0;
        public int endOffSetY = 0;

        public CustomAnim anim;//起始动画
    }

    /**
     * These lists have no initializer, so they stay null until assigned; check them before
     * iterating.
     */
    public List<CustomGiftAnimPoint> point;
    public List<CustomGiftAnimPath> path;
    public String giftType;
    public int svgaCount;//svga的加载数量
    public CustomAnimFrame defaultAndroidFrame;//客户端的资源
    public String type;//T：文本 I：图片 V：vap
    public String vap;
    public CustomSVGAAnimFrame svgaFrame;//svga
}
