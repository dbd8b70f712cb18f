/*
 * Audio emoticon manifest: a version and a list of emoticon entries, with a lookup of an entry by
 * its type string.
 */
package cybemex.project.common.effect.emotion;

import android.text.TextUtils;

import com.mirezo.action.Keepable;

import java.util.List;

public class EmotionManiFest implements Keepable {
    /**
     * Defaults to 0 when the JSON carries no version; EmotionEffectsManager.applyManifest compares
     * it with the version it is given.
     */
    public int version = 0;
    public List<Emotion> data;


    /**
     * Linear search returning the first entry whose type matches; TextUtils.equals treats two
     * nulls as equal, so a null type matches an entry with a null type. Returns null when data is
     * null or nothing matches.
     */
    public Emotion find(String type) {
        if (data != null) {
            for (Emotion emotion : data) {
                if (TextUtils.equals(type, emotion.type)) {
                    return emotion;
                }
            }
        }
        return null;
    }

    public static class Emotion implements Keepable {
        public boolean special;
        public String type;
        public Name mark;
        public String thumbnail;
        public String url;
        public int delay;
        public int count;
        public float scaleAndroid = 1.0f;
        public int vip_level = 0;
        public int room_level = 0;
        public long duration;
        public boolean newType;
        public int group = 0;
        public boolean new_game;
        public String group_thumb;
        public boolean url_action;

        public Emotion() {
        }

        /**
         * Leaves special, duration, newType, new_game and url_action at their Java defaults.
         */
        public Emotion(String type, Name mark, String thumbnail, String url, int delay, int count, float scaleAndroid, int vip_level, int room_level, int group, String group_thumb) {
            this.type = type;
            this.mark = mark;
            this.thumbnail = thumbnail;
            this.url = url;
            this.delay = delay;
            this.count = count;
            this.scaleAndroid = scaleAndroid;
            this.vip_level = vip_level;
            this.room_level = room_level;
            this.group = group;
            this.group_thumb = group_thumb;
        }
    }

    /**
     * The emotion's display name in simplified (zh_hans) and traditional (zh_hant) Chinese, under
     * the manifest's JSON keys, as in the other manifests' name objects.
     */
    public static class Name implements Keepable {
        public String zh_hant;
        public String zh_hans;
    }
}
