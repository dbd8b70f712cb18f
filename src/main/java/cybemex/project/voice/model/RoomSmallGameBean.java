/*
 * Lists room small-game entries, each with a type, a url and an icon whose getIcon picks a URL for
 * the current language tag. sigs starts as an immutable empty list, so reading or iterating it
 * before assignment works but adding to it throws UnsupportedOperationException.
 */
package cybemex.project.voice.model;

import android.text.TextUtils;

import com.garteria.ApkToolKit;
import com.mirezo.action.Keepable;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 语聊房小游戏入口bean
 */
public class RoomSmallGameBean implements Keepable {

    public List<RoomSmallGameData> sigs = Collections.emptyList();

    public class RoomSmallGameData implements Keepable {
        public String type;
        public String url;
        public Icon icon;
    }

    public class Icon implements Keepable {
        public String url;

        public HashMap<String, String> i18n;

        /**
         * For "zh-CN" it returns url directly; otherwise it scans i18n for a key equal to the
         * language tag and returns that value, falling back to url. E.g. tag "en" with i18n
         * {"en":"a.png"} gives "a.png", while tag "fr" gives url.
         */
        public String getIcon() {
            if (TextUtils.equals(ApkToolKit.getLanguageTag(), "zh-CN")) {
                return url;
            }

            if (i18n != null && i18n.size() > 0) {
                Set<Map.Entry<String, String>> entries = i18n.entrySet();
                for (Map.Entry<String, String> enrty : entries) {
                    String key = enrty.getKey();
                    String value = enrty.getValue();
                    if (TextUtils.equals(ApkToolKit.getLanguageTag(), key)) {
                        return value;
                    }
                }
            }
            return url;
        }
    }
}
