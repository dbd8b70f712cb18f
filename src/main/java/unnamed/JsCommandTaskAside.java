package unnamed;

import cybemex.project.voice.manager.datamanager.VoiceRoomDataSourceManager;

/**
 * Type 8 of JsCommandTask, moved aside: no caller constructs this type (callers construct 2-7 and
 * 9-12), and it calls VoiceRoomDataSourceManager.onRoomDataResult, which exists nowhere.
 */
final class JsCommandTaskAside {
    static void cases(int kind, String str) {
        switch (kind) {
            case 8:
                VoiceRoomDataSourceManager.onRoomDataResult(str);
                return;
        }
    }
}
