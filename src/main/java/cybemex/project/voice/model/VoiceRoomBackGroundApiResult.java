/*
 * Holds room background settings: upload limits and counts, the current background and a KTV one,
 * a cover, uploaded images and default background lists. The four string constants are the type
 * values CurImageItem compares against to tell custom, blurred-avatar and default backgrounds
 * apart.
 */
package cybemex.project.voice.model;

import android.text.TextUtils;

import com.mirezo.action.Keepable;

import java.io.Serializable;
import java.util.ArrayList;

public class VoiceRoomBackGroundApiResult implements Keepable {
    public static final String BLUR_AVATAR = "blur_avatar";
    public static final String COVER = "cover";
    public static final String DEFAULT = "default";
    public static final String CUSTOM = "custom";
    public int max_image = 5;  // 最多上传数量
    public int upload_limit = 0 ; // 上传次数限制（0不需要提示直接可以上传）
    public int upload_times = 0 ; // 当前上传次数


    public CurImageItem current; //默认三种选一个，取出来无数据会按照第一个实现，有数据，高斯模糊没有蒙版，有数据根据图片id展示给用户。

    public Cover cover;
    public ArrayList<ImageItem> images;

    public ArrayList<String> default_bg;
    public CurImageItem current_ktv;
    public ArrayList<String> ktv_default_bg;


    public class Cover implements Keepable, Serializable {
        public String image_id;
        public String url;
    }

    public class ImageItem implements Keepable {
        public String image_id;
        public String url;
    }

    public class CurImageItem implements Keepable {


        /**
         * Each check uses TextUtils.equals, so a null type makes all three return false; no method
         * here tests for COVER.
         */
        public boolean isCustom() {
            return TextUtils.equals(CUSTOM, type);
        }

        public boolean isBlur() {
            return TextUtils.equals(BLUR_AVATAR, type);
        }

        public boolean isSystem() {
            return TextUtils.equals(DEFAULT, type);
        }

        public String type; //  cover(带遮罩) default(无遮罩) blur_avatar(无遮罩、高斯模糊-底部头像)   custom 自定义
        public String image_id;
        public String url;
    }


}
