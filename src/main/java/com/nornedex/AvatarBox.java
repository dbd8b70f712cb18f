/*
 * Holds the settings for an avatar frame: a type, an optional color adjustment, default and custom
 * text, and a text style. AvatarColor treats hue 0 with r, g and b at 50 as the unchanged state,
 * and needGpu reports any change from it. Both gpu() methods build a key of the form
 * "h<hue>r<r>g<g>b<b>". AvatarText packs its text settings into one pipe-separated string and maps
 * its font style name to an int code.
 */
package com.nornedex;

import android.text.TextUtils;

import com.mirezo.action.Keepable;

import java.io.Serializable;

public class AvatarBox implements Keepable, Serializable {
    public String avatar_box_type = "";
    public AvatarColor color;
    public String custom_text = "";
    public String default_text = "";
    public AvatarText text_color;

    /**
     * Defaults are hue 0 and r, g, b 50; these are exactly the values that needHue and needRgb
     * treat as unset.
     */
    public static class AvatarColor implements Keepable, Serializable {
        public int b = 50;
        public int g = 50;
        public int hue = 0;
        public int r = 50;

        /**
         * 是否设有自定义色相和RGB值，有设置返回 true，否则返回 false
         */
        public boolean needGpu() {
            return needHue() || needRgb();
        }

        /**
         * 是否设有自定义色相值，有设置返回 true，否则返回 false
         */
        public boolean needHue() {
            return this.hue != 0;
        }

        /**
         * 是否设有自定义 RGB 值，有设置返回 true，否则返回 false
         */
        public boolean needRgb() {
            return this.r != 50 || this.g != 50 || this.b != 50;
        }

        /**
         * 获取自定义色相和RGB值
         */
        public String gpu() {
            // For example, hue 30 with r 60, g 50 and b 40 gives "h30r60g50b40"; the key is built
            // even when needGpu is false.
            return "h" + this.hue + "r" + this.r + "g" + this.g + "b" + this.b;
        }
    }

    /**
     * Gives the same key as AvatarColor.gpu, or an empty string when color is null, without
     * checking needGpu.
     */
    public String gpu() {
        return this.color != null ? "h" + this.color.hue + "r" + this.color.r + "g" + this.color.g + "b" + this.color.b : "";
    }


    /**
     * Avatar text
     */
    public static class AvatarText implements Keepable, Serializable {
        //text content
        public String text;    //文案内容；
        public float centerX; //中心点x数值；
        public float centerY; //中心点y数值；
        public int fontSize;   //字号大小；
        public String fontStyle = "normal"; //字形样式；（"normal"为0，"italic"为2，"boldItalic"为3，其他为1）

        //text colors
        public String color = "#000000";    //字体颜色；
        public String strokeColor;   //描边颜色；
        public float strokeWidth;  //描边线宽；

        /**
         * 获取文字设置参数
         */
        public String textColor() {
            StringBuilder sb = new StringBuilder();
            // Null or empty text yields an empty string; otherwise, for example, text "Hi" at
            // centerX 0.5 gives "Hi|x=0.5|y=...".
            if (!TextUtils.isEmpty(this.text)) {
                sb.append(this.text);
                sb.append("|x=").append(this.centerX);
                sb.append("|y=").append(this.centerY);
                sb.append("|size=").append(this.fontSize);
                sb.append("|style=").append(this.fontStyle);
                sb.append("|color=").append(this.color);
                sb.append("|strokeColor=").append(this.strokeColor);
                sb.append("|strokeWidth=").append(this.strokeWidth);
            }
            return sb.toString();
        }

        public int typeFace() {
            // A null style, like any unlisted name, falls through to 1.
            if (TextUtils.equals(this.fontStyle, "normal")) {
                return 0;
            } else if (TextUtils.equals(this.fontStyle, "italic")) {
                return 2;
            } else {
                return TextUtils.equals(this.fontStyle, "boldItalic") ? 3 : 1;
            }
        }

    }

}
