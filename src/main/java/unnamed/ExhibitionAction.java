/*
 * Action callback bound to an ExhibitionsFragment. Mode 0 treats the incoming value as a Boolean
 * gift-refresh flag, and any other mode treats it as a FinishConversationEvent, then hands it with
 * the fragment to the matching static handler.
 */
package unnamed;

import com.mirezo.action.Action;

import cybemex.project.common.exhibition.ExhibitionsFragment;
import cybemex.thirdparty.leancloud.chatkit.event.FinishConversationEvent;

public final class ExhibitionAction implements Action {
	public final int mode;
	public final ExhibitionsFragment fragment;

	public ExhibitionAction(ExhibitionsFragment exhibitionsFragment, int i) {
		this.mode = i;
		this.fragment = exhibitionsFragment;
	}

	@Override
	public final void func(Object o) {
		switch (this.mode) {
			case 0:
				// A value of the wrong type for the mode throws ClassCastException at this cast.
				ExhibitionsFragment.onGiftRefreshFlag(fragment, (Boolean) o);
				return;
			default:
				ExhibitionsFragment.onConversationFinished(fragment, (FinishConversationEvent) o);
				return;
		}
	}
}
