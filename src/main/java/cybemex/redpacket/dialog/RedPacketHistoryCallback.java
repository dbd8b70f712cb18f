/*
 * Receives the history request's outcome, casts the result to a RedPacketListBean and passes the
 * error and the bean to a RedPacketHistoryUpdater run through the dialog's runSafely.
 */
package cybemex.redpacket.dialog;

import com.mirezo.action.ApiResult;

import cybemex.redpacket.model.RedPacketListBean;

public final class RedPacketHistoryCallback implements ApiResult {

	public final RedPacketHistoryDialog dialog;

	public RedPacketHistoryCallback(final RedPacketHistoryDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onResult(Exception e, Object result) {
		final RedPacketListBean bean = (RedPacketListBean) result;
		dialog.runSafely(new RedPacketHistoryUpdater(dialog, e, bean));
	}
}
