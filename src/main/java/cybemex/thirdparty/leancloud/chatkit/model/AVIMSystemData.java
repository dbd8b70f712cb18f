/*
 * A key and value pair whose value carries only a url; isAppGoto is true only when key equals
 * "app_goto", so a null key gives false.
 */
package cybemex.thirdparty.leancloud.chatkit.model;

import android.text.TextUtils;

import com.mirezo.action.Keepable;

public class AVIMSystemData implements Keepable {

    public String key;
    public AVIMSystemDataValue value;

    public static class AVIMSystemDataValue implements Keepable {
        public String url;
    }

    public boolean isAppGoto() {
        return TextUtils.equals(key, "app_goto");
    }
}
