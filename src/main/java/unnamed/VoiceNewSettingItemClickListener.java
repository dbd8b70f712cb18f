package unnamed;

import cybemex.project.voice.adapter.VoiceNewSettingSheetAdapter;
import cybemex.project.voice.view.VoiceNewSettingViewImpl;

/**
 * One listener class serves six setting sheets. The kind picks which static handler on the view
 * receives the clicked position.
 */
public final class VoiceNewSettingItemClickListener implements VoiceNewSettingSheetAdapter.OnItemClickListener {
    public final int kind;
    public final VoiceNewSettingViewImpl view;

    public VoiceNewSettingItemClickListener(VoiceNewSettingViewImpl view, int kind) {
        this.kind = kind;
        this.view = view;
    }

    @Override
    public final void onItemClick(int position) {
        // Any kind outside 0 to 4 falls through to the mic sheet handler, so a new sheet needs its
        // own case before default.
        switch (kind) {
            case 0:
                VoiceNewSettingViewImpl.onPrivateModeSheetItemClick(view, position);
                return;
            case 1:
                VoiceNewSettingViewImpl.onChatSheetItemClick(view, position);
                return;
            case 2:
                VoiceNewSettingViewImpl.onModeSheetItemClick(view, position);
                return;
            case 3:
                VoiceNewSettingViewImpl.onKtvSheetItemClick(view, position);
                return;
            case 4:
                VoiceNewSettingViewImpl.onMultiScreenSheetItemClick(view, position);
                return;
            default:
                VoiceNewSettingViewImpl.onMicSheetItemClick(view, position);
                return;
        }
    }
}
