/*
 * Click handler for the couple message editor, chosen by mode: 0 closes the host activity, 1 posts
 * the typed text as a comment on the couple, and any other value saves it as the oath. Both send
 * paths read the fragment's launch data and edit field, and hand the reply to an
 * EditMessageApiResult tagged 0 for a comment and 1 for the oath.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;

import com.garteria.ToastToolKit;

import cybemex.couple.R;
import cybemex.couple.api.CoupleApiManager;
import cybemex.couple.fragment.CoupleEditMessageFragment;

public final class CoupleEditClickListener implements View.OnClickListener {

    public final int mode;

    public final CoupleEditMessageFragment fragment;

    public CoupleEditClickListener(CoupleEditMessageFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                // getActivity() returns null once the fragment is detached, so the click then does
                // nothing.
                if (fragment.getActivity() != null) {
                    fragment.getActivity().finish();
                    return;
                }
                return;
            case 1:
                if (fragment.launchData != null) {
                    String content = fragment.editMessage.getText().toString();
                    // Empty text only shows a toast; no request is sent.
                    if (TextUtils.isEmpty(content)) {
                        ToastToolKit.showRes(R.string.couple_message_is_empty);
                    } else if (!fragment.pending) {
                        // The pending flag stops a second comment being sent while one is in
                        // flight; this listener sets it but never clears it.
                        fragment.pending = Boolean.TRUE;
                        CoupleApiManager.addComment(fragment.launchData.coupleId, content, new EditMessageApiResult(fragment, 0));
                    }
                }
                return;
            default:
                if (fragment.launchData != null) {
                    String oath = fragment.editMessage.getText().toString();
                    if (TextUtils.isEmpty(oath)) {
                        ToastToolKit.showRes(R.string.couple_oath_is_empty);
                    } else {
                        CoupleApiManager.updateOath(new EditMessageApiResult(fragment, 1), oath);
                    }
                }
                return;
        }
    }
}
