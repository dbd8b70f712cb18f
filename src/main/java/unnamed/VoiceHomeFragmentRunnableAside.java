package unnamed;

import cybemex.project.voice.fragment.VoiceHomeFragmentMusicHandler;

/**
 * Case 3 of VoiceHomeFragmentRunnable, moved aside: no caller constructs this kind (callers build
 * 0, 1, 2), and it calls members that exist nowhere in that form (requestLyric).
 */
final class VoiceHomeFragmentRunnableAside {
    private VoiceHomeFragmentRunnableAside() {
    }

    void run() {
        switch (this.caseIndex) {
            case 3:
                VoiceHomeFragmentMusicHandler.requestLyric(this.fragment);
                return;
        }
    }

    // The default case of VoiceHomeFragmentRunnable, moved aside (un2): no caller constructs a
    // kind outside its cases (callers build 0, 1, 2), and it calls
    // VoiceHomeFragmentMusicHandler.loadLyric, which exists nowhere.
    void runDefault() {
        switch (this.caseIndex) {
            default:
                VoiceHomeFragmentMusicHandler.loadLyric(this.fragment);
                return;
        }
    }
}
