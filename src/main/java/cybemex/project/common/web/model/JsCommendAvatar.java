/*
 * Models the params of a JS avatar command: a Param holding type, query id, sizes and color text,
 * plus an Options object for text, box size, animation flag and color. Param.isSame decides
 * whether two params render alike by comparing type, the color's gpu() value and, when both sides
 * have it, the colorText text color.
 */
package cybemex.project.common.web.model;

import android.text.TextUtils;

import com.nornedex.AvatarBox;
import com.mirezo.action.Keepable;

public class JsCommendAvatar implements Keepable {
    public Param params;

    public static class Param implements Keepable {
        public String type;
        public String queryID;
        public int childType=0;//子类型
        public AvatarBox.AvatarText colorText;
        public int targetWidth=0;
        public int targetHeight=0;
        public Options options;

        /**
         * Any exception raised while comparing, such as a null options.color on either side, is
         * caught and turns into false.
         */
        public boolean isSame(Param another) {
            try {
                if ((another == null || another.options == null || this.options == null)) {
                    return false;
                }
                // True only when exactly one side has colorText; both present or both absent
                // passes on to the string comparison.
                if ((another.colorText == null || this.colorText == null)
                        && (another.colorText != null || this.colorText != null)
                ) {
                    return false;
                }
                // Both stay empty when neither side has colorText, so only type and gpu() decide
                // the result.
                String middle1 = "";
                String middle2 = "";
                if (another.colorText != null && this.colorText != null) {
                    middle1 = another.colorText.textColor();
                    middle2 = this.colorText.textColor();
                }
                // Example: type "head" with gpu() "f00" and no colorText gives "headf00" on each
                // side, and equal strings return true.
                String tmp1 = another.type + another.options.color.gpu() + middle1;
                String tmp2 = this.type + this.options.color.gpu() + middle2;
                return TextUtils.equals(tmp1, tmp2);
            } catch (Exception e) {
                return false;
            }
        }
    }

    public static class Options implements Keepable {
        public AvatarBox.AvatarText text_data;
        public float avatar_box_size;
        public boolean isAnimate = true;
        public AvatarBox.AvatarColor color = new AvatarBox.AvatarColor();
        public String custom_text = "";
        public String default_text = "";
    }
}
