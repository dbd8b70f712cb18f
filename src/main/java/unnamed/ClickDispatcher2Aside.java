package unnamed;

import cybemex.project.voice.component.VoiceTitleViewNew;

/**
 * Case 6 of ClickDispatcher2, moved aside: no caller constructs this kind, and it calls
 * VoiceTitleViewNew, the old voice room UI that nothing creates (left out of the build).
 */
final class ClickDispatcher2Aside {
    private ClickDispatcher2Aside() {
    }

    static void onClick(Object target, int kind, View view) {
        switch (kind) {
            case 6:
                VoiceTitleViewNew.callRoomRankClick((VoiceTitleViewNew) this.target, view);
                return;
        }
    }
}
