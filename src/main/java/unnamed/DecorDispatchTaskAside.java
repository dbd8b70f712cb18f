package unnamed;

import java.util.List;

import o.Suddo_2;

import cybemex.project.chat.view.ConversationViewManager;
import cybemex.project.voice.video.VoiceRoomVideoFragment;
import cybemex.project.voice.video.VoiceRoomVideoFragment$mObserver$1;
import cybemex.project.voice.video.bean.VideoSocketResult;

/**
 * Cases 0, 9 and 10 of DecorDispatchTask, moved aside. Case 0: no caller constructs the kind, and it
 * calls ConversationViewManager.updateConversations, which exists nowhere in the program. Case 9:
 * its only constructor call stands in EmbeddedAssetLoadTask, which nothing constructs (proposed to
 * stay out), and it reads a game SDK's shrunk internals that exist nowhere (o.Suddo_2.Sudfor_2,
 * s.Suddo_2.h). Case 10: no caller constructs the kind, and it calls
 * VoiceRoomVideoFragment$mObserver$1.syncVideoWithPause, a class that exists nowhere.
 */
final class DecorDispatchTaskAside {
    static void case0(int kind, Object target, Object payload, boolean flag) {
        switch (kind) {
            case 0: {
                // Payload is the list passed to updateConversations. Flag is forwarded unchanged.
                List msgBeen = (List) payload;
                ConversationViewManager manager = (ConversationViewManager) target;
                ConversationViewManager.updateConversations(msgBeen, manager, flag);
                return;
            }
        }
    }

    static void case9(int kind, Object target, Object payload, boolean flag) {
        switch (kind) {
            case 9: {
                String rootPath = (String) payload;
                boolean isNext = flag;
                Suddo_2.Sudfor_2 fileReadyCallback = (Suddo_2.Sudfor_2) target;
                String unity_build = s.Suddo_2.h;
                // When flag is true, the callback gets the root path plus "/StreamingAssets", e.g.
                // "/data/x" becomes "/data/x/StreamingAssets". When false, it gets an empty path.
                if (isNext) {
                    fileReadyCallback.a(rootPath + "/StreamingAssets", true, false);
                } else {
                    fileReadyCallback.a("", false, false);
                }
                return;
            }
        }
    }

    static void case10(int kind, Object target, Object payload, boolean flag) {
        switch (kind) {
            case 10: {
                // syncVideoWithPause takes the flag first and the fragment second, unlike the
                // target-first order elsewhere.
                VideoSocketResult result = (VideoSocketResult) payload;
                boolean invalidMsgId = flag;
                VoiceRoomVideoFragment$mObserver$1.syncVideoWithPause(
                        invalidMsgId, (VoiceRoomVideoFragment) target, result);
                return;
            }
        }
    }
}
