package unnamed;

import cybemex.project.voice.adapter.VoiceNewSettingSheetAdapter;
import cybemex.project.voice.view.VoiceNewSettingViewImpl;

/**
 * Routes a sheet item click in the voice settings view to one of six sheet handlers chosen by
 * kind, passing the clicked position through unchanged.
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
        // Kinds 0 to 4 map to the private mode, chat, mode, KTV and multi-screen sheets. Every
        // other kind, negative ones included, goes to the mic sheet.
        switch (kind) {
            case 0:
                view.onPrivateModeSheetItemClick(position);
                return;
            case 1:
                view.onChatSheetItemClick(position);
                return;
            case 2:
                view.onModeSheetItemClick(position);
                return;
            case 3:
                view.onKtvSheetItemClick(position);
                return;
            case 4:
                view.onMultiScreenSheetItemClick(position);
                return;
            default:
                view.onMicSheetItemClick(position);
                return;
        }
    }
}
