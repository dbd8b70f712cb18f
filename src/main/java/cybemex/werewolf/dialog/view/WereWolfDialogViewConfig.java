/*
 * Holds a dialog layout read into public fields: a top text section, a middle section with a tip,
 * headers and an image, a bottom section with headers and buttons, and a list of integers named
 * alives. TextI18N and TipI18N pick the string for the device language. The tag zh-CN uses the
 * base field. Other tags first try an en entry, then an exact tag match in the map, and then fall
 * back to the base value.
 */
package cybemex.werewolf.dialog.view;

import android.text.TextUtils;

import com.garteria.ApkToolKit;
import com.mirezo.action.Keepable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class WereWolfDialogViewConfig implements Keepable {

    public static class TextI18N implements Keepable {
        public String text = "";
        public HashMap<String, String> text_i18n;

        /**
         * Lookup order, worked: tag zh-CN returns text at once; tag en-US with an en key returns
         * that entry, since any tag containing en takes it; tag ja-JP with a ja-JP key returns
         * that value; with no match, or with a null or empty map, text is returned.
         */
        public String getText() {
            if (TextUtils.equals(ApkToolKit.getLanguageTag(), "zh-CN")) {
                return text;
            } else {
                if (text_i18n != null && text_i18n.size() > 0) {
                    if (ApkToolKit.getLanguageTag().contains("en")) {
                        if (text_i18n.containsKey("en")) {
                            return text_i18n.get("en");
                        }
                    }
                    // Only an exact, case-sensitive match of the full tag counts here, so a map
                    // key ja does not serve the tag ja-JP.
                    Iterator<Map.Entry<String, String>> iterator = text_i18n.entrySet().iterator();
                    while (iterator.hasNext()) {
                        Map.Entry<String, String> entry = iterator.next();
                        String language = entry.getKey();
                        String text = entry.getValue();
                        if (TextUtils.equals(ApkToolKit.getLanguageTag(), language)) {
                            return text;
                        }
                    }
                    return this.text;
                } else {
                    return this.text;
                }
            }
        }
    }

    public static class TipI18N implements Keepable {
        public String tip = "";
        public String image_tip = "";
        public HashMap<String, String> tip_i18n;

        /**
         * Same order as getText, but every fallback prefers image_tip over tip when image_tip is
         * not empty; a localized entry found in tip_i18n wins over both.
         */
        public String getTip() {
            if (TextUtils.equals(ApkToolKit.getLanguageTag(), "zh-CN")) {
                return !image_tip.isEmpty() ? image_tip : tip;
            } else {
                if (tip_i18n == null || tip_i18n.isEmpty()) {
                    return !image_tip.isEmpty() ? image_tip : tip;
                } else {
                    if (ApkToolKit.getLanguageTag().contains("en")) {
                        if (tip_i18n.containsKey("en")) {
                            return tip_i18n.get("en");
                        }
                    }
                    Iterator<Map.Entry<String, String>> iterator = tip_i18n.entrySet().iterator();
                    while (iterator.hasNext()) {
                        Map.Entry<String, String> entry = iterator.next();
                        String language = entry.getKey();
                        String text = entry.getValue();
                        if (TextUtils.equals(ApkToolKit.getLanguageTag(), language)) {
                            return text;
                        }
                    }
                    return !image_tip.isEmpty() ? image_tip : tip;
                }
            }
        }
    }

    public static class TopConfig extends TextI18N implements Keepable {
        /**
         * Extra top-section value carried alongside the localized text inherited from TextI18N.
         */
        public int duration;
    }

    public static class MiddleConfig extends TipI18N implements Keepable {
        public String type;
        public List<MiddleHeaderConfig> headers = new ArrayList<>(0);
        public MiddleImageConfig image;
    }

    public static class MiddleHeaderConfig extends TipI18N implements Keepable {
        public boolean select = false;
        public int position;
        /**
         * Header entries inherit the localized tip from TipI18N and add a selection flag, a
         * position and an optional icon.
         */
        public MiddleImageConfig icon;
    }

    public static class MiddleImageConfig implements Keepable {
        public String remote;
        /**
         * Holds the remote and local forms of an image reference as given, with no default for
         * either.
         */
        public String local;
    }

    public static class BottomConfig implements Keepable {
        public String type;
        public List<BottomHeaderConfig> headers;
        public List<BottomButtonConfig> buttons;
    }

    public static class BottomButtonConfig extends TextI18N implements Keepable {
        public String action;
        /**
         * Defaults for a button: enabled, minCondition -1, not single and no payload; condition
         * stays null unless it is set.
         */
        public boolean enable = true;
        public List<Integer> condition;
        public int minCondition = -1;
        public boolean single = false;
        public String payload = null;
    }

    public static class BottomHeaderConfig implements Keepable {
        public int position;
    }

    public TopConfig top;
    public MiddleConfig middle;
    public BottomConfig bottom;

    /**
     * Starts as an empty list, so it is never null unless replaced.
     */
    public List<Integer> alives = new ArrayList<>();

    public static final String HEADERS = "headers";
    public static final String BUTTONS = "buttons";
    public static final String IMAGE = "image";

}
