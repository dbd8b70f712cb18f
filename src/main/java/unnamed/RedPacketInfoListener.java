/*
 * Serves a red packet info dialog in two roles. As the API callback, it delivers the loaded packet
 * info to the dialog through runSafely. As the adapter's click listener, it forwards a clicked
 * string to the dialog's action.
 */
package unnamed;

import com.mirezo.action.Action;
import com.mirezo.action.ApiResult;

import cybemex.project.common.base.BaseDialogFragment;
import cybemex.redpacket.adapter.RedPacketInfoAdapter;
import cybemex.redpacket.dialog.RedPacketInfoDialogFragment;
import cybemex.redpacket.model.RedPacketInfoBean;

public final class RedPacketInfoListener implements ApiResult, RedPacketInfoAdapter.OnClickedListener {

    public final RedPacketInfoDialogFragment fragment;

    public RedPacketInfoListener(RedPacketInfoDialogFragment redPacketInfoDialogFragment) {
        this.fragment = redPacketInfoDialogFragment;
    }

    @Override
    public void onResult(Exception exc, Object obj) {
        RedPacketInfoBean bean = (RedPacketInfoBean) obj;
        BaseDialogFragment dialogFragment = this.fragment;
        // The error, if any, travels with the bean into MultiActionRunnable2 mode 2, so failures
        // are handled there rather than here.
        dialogFragment.runSafely(new MultiActionRunnable2(exc, 2, bean, dialogFragment));
    }

    @Override
    public void onClick(String str) {
        // The action is read on each click, and while none is set the click is dropped.
        Action clickAction = this.fragment.getAction();
        if (clickAction != null) {
            clickAction.func(str);
        }
    }
}
