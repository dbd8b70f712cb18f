/*
 * Routes a received value to one of three emotion fragment callbacks, chosen by the mode set at
 * construction. The three are a finish-conversation event, a list of emotion packages, or a
 * visibility flag for adding new entries.
 */
package unnamed;

import com.mirezo.action.Action;

import java.util.List;

import cybemex.project.emotion.fragment.EmotionFragment;
import cybemex.thirdparty.leancloud.chatkit.event.FinishConversationEvent;

public final class EmotionFragmentAction
        implements Action
{
    // Selects which fragment callback receives the value.
    public final int mode;
    public final EmotionFragment fragment;

    public EmotionFragmentAction(final EmotionFragment fragment, final int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void func(final Object value) {
        // The value's runtime type must match the mode, or the cast in that branch throws
        // ClassCastException.
        switch (this.mode) {
            case 0: {
                this.fragment.onFinishConversation((FinishConversationEvent)value);
                break;
            }
            case 1: {
                this.fragment.postEmotionPackages((List)value);
                break;
            }
            default: {
                this.fragment.postAddNewVisibility((Boolean)value);
                break;
            }
        }
    }
}
