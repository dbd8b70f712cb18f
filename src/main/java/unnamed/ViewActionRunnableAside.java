package unnamed;

import cybemex.project.voice.view.VoiceNewSettingViewImpl;

/**
 * Case 5 of ViewActionRunnable, moved aside: no caller constructs this kind (callers build 2), and
 * it calls members that exist nowhere in that form (launchDecorSettings).
 */
final class ViewActionRunnableAside {
    private ViewActionRunnableAside() {
    }

    void run() {
        switch (i) {
            case 5:
                VoiceNewSettingViewImpl.launchDecorSettings(view);
                return;
        }
    }
}
