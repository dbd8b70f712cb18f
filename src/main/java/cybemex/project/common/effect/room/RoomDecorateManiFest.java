/*
 * Deserialized room decoration manifest: a revision plus items keyed by id, each with an image,
 * localized names and idle and run frame lists.
 */
package cybemex.project.common.effect.room;

import android.text.TextUtils;

import com.garteria.ApkToolKit;
import com.mirezo.ToolKit;
import com.mirezo.action.Keepable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cybemex.project.common.effect.headdecor.HeadDecorAnimData;

public class RoomDecorateManiFest implements Keepable {
    public int rev = 0;
    public Map<String, RoomDecorateFestItem> res;

    public RoomDecorateFestItem getItem(String id) {
        if (res.get(id) != null) {
            return res.get(id);
        }

        return null;
    }

    public class RoomDecorateFestItem implements Keepable {
        public String img;
        public String name;
        public String name_tw;
        public HashMap<String, String> name_i18n;
        public RoomDecorateAnimData animate;

        /**
         * zh-CN always gets name. Otherwise the name_i18n entry whose key equals the language tag
         * wins; for example, tag en-US with {en-US: Room} gives Room. name is the fallback.
         */
        public String getName() {
            if (TextUtils.equals(ApkToolKit.getLanguageTag(), "zh-CN")) return name;
            if (name_i18n != null && name_i18n.size() > 0) {
                for (Map.Entry<String, String> entry : name_i18n.entrySet()) {
                    String key = entry.getKey();
                    String value = entry.getValue();
                    if (TextUtils.equals(ApkToolKit.getLanguageTag(), key))
                        return value;
                }
            }
            return name;
        }

        /**
         * Outside simplified Chinese, a non-empty name_tw is returned for every locale; only when
         * it is empty does the lookup fall back to getName.
         */
        public String getNameNew() {
            if (ToolKit.isSimplifiedChinese) return name;
            if (TextUtils.isEmpty(name_tw)) {
                return getName();
            }
            return name_tw;
        }
    }

    public class RoomDecorateAnimData implements Keepable {
        public List<HeadDecorAnimData.HeadDecorFrame> idle;
        public List<HeadDecorAnimData.HeadDecorFrame> run;
        public long repeatIFS = 300l;
    }
}
