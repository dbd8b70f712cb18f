package cybemex.redpacket.dialog;

import com.mirezo.action.ApiResult;

import cybemex.redpacket.model.RedPacketListBean;

/**
 * Receives one page of red packet history and passes the error and result to
 * RedPacketHistoryUpdater through the dialog's runSafely.
 */
public final class RedPacketHistoryCallback implements ApiResult {

	public final RedPacketHistoryDialog$1 dialogListener;

	public RedPacketHistoryCallback(final RedPacketHistoryDialog$1 dialogListener) {
		this.dialogListener = dialogListener;
	}

	@Override
	public final void onResult(Exception e, Object result) {
		// A null result casts to null, while any other type throws ClassCastException here.
		final RedPacketListBean bean = (RedPacketListBean) result;
		final RedPacketHistoryDialog$1 listener = dialogListener;
		listener.outer.runSafely(new RedPacketHistoryUpdater(listener, e, bean));
	}
}
