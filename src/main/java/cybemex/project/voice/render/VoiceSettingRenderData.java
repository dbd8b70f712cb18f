/*
 * Defines the render messages for the voice settings screen as subclasses of one RenderData base.
 * Each subclass carries only the payload for one kind of update: the initial item list, one item
 * update, a background update, a click with its sheet item names, a count click with a URL, or a
 * bare signal to update the function fragment. A receiver tells the updates apart by the subclass
 * it gets.
 */
package cybemex.project.voice.render;

import java.util.ArrayList;
import java.util.List;

import cybemex.project.common.architecture.RenderData;
import cybemex.project.voice.view.intentmodel.VoiceSettingBackgroundIntent;
import cybemex.project.voice.view.intentmodel.VoiceSettingViewIntent;

public class VoiceSettingRenderData implements RenderData {
    /**
     * Carries no data; receiving this type is the whole message.
     */
    public static class VoiceSettingUpdateFunctionFragmentRenderData extends VoiceSettingRenderData {
    }

    public static class VoiceSettingCountClickRenderData extends VoiceSettingRenderData {

        private String url;

        public VoiceSettingCountClickRenderData(String url) {
            this.url = url;
        }

        public final String getUrl() {
            return url;
        }
    }

    public static class VoiceSettingUpdateBgRenderData extends VoiceSettingRenderData {
        private VoiceSettingBackgroundIntent data;

        public VoiceSettingUpdateBgRenderData(VoiceSettingBackgroundIntent data) {
            this.data = data;
        }

        public final VoiceSettingBackgroundIntent getData() {
            return data;
        }
    }

    public static class VoiceSettingClickRenderData extends VoiceSettingRenderData {
        private int resId;
        private List<String> sheetItemNames;

        /**
         * The raw list is stored as given, not copied, so later changes by the caller show through
         * getSheetItemNames, and its elements are read back as strings.
         */
        public VoiceSettingClickRenderData(int resId, ArrayList sheetIntentModelList) {
            this.resId = resId;
            this.sheetItemNames = sheetIntentModelList;
        }

        public final int getResId() {
            return resId;
        }

        public final List<String> getSheetItemNames() {
            return sheetItemNames;
        }
    }

    public static class VoiceSettingUpdateRenderData extends VoiceSettingRenderData {
        private VoiceSettingViewIntent data;

        public VoiceSettingUpdateRenderData(VoiceSettingViewIntent data) {
            this.data = data;
        }

        public final VoiceSettingViewIntent getData() {
            return data;
        }
    }

    public static class VoiceSettingInitRenderData extends VoiceSettingRenderData {
        private List<VoiceSettingViewIntent> data;

        /**
         * The raw list is stored without copying and is read back as VoiceSettingViewIntent items.
         */
        public VoiceSettingInitRenderData(ArrayList list) {
            this.data = list;
        }

        public final List<VoiceSettingViewIntent> getData() {
            return data;
        }
    }
}
