package unnamed;

import cybemex.project.chat.bean.ConversationMsgWrapper;
import cybemex.project.chat.view.ConversationViewManager;

/**
 * Cases 0 and 1 of ConversationUrlFunction, moved aside: the program constructs only kind 2 (the
 * chat image upload), and these cases call ConversationViewManager.getTokenPath and getAltTokenPath,
 * which exist nowhere in the program.
 */
final class ConversationUrlFunctionAside {
    private ConversationUrlFunctionAside() {
    }

    static String getString(int kind, ConversationMsgWrapper wrapper) {
        switch (kind) {
            case 0:
                return ConversationViewManager.getTokenPath(wrapper);
            case 1:
                return ConversationViewManager.getAltTokenPath(wrapper);
        }
    }
}
