package cybemex.redpacket.dialog;

import com.garteria.PLog;
import com.garteria.ToastToolKit;

import cybemex.redpacket.adapter.RedPacketHistoryAdapter;
import cybemex.redpacket.model.RedPacketListBean;

/**
 * Applies a fetched history page to the dialog's list, or shows the error message as a toast.
 */
public final class RedPacketHistoryUpdater implements Runnable {

	public final RedPacketHistoryDialog$1 listener;
	public final Exception error;
	public final RedPacketListBean bean;

	public RedPacketHistoryUpdater(final RedPacketHistoryDialog$1 listener, final Exception error, final RedPacketListBean bean) {
		this.listener = listener;
		this.error = error;
		this.bean = bean;
	}

	@Override
	public final void run() {
		if (error == null) {
			final RedPacketHistoryDialog$1 listener = this.listener;
			final RedPacketHistoryAdapter adapter = RedPacketHistoryDialog.getHistoryAdapter(listener.outer);
			final RedPacketListBean bean = this.bean;
			if (bean != null) {
				// Pages are appended rather than replaced, so the list grows as further pages
				// load.
				adapter.packets.addAll(bean.packages);
				adapter.notifyDataSetChanged();
			}
			// The page number comes from the response, so the dialog's current page follows what
			// the server returned.
			RedPacketHistoryDialog.setCurrentPage(listener.outer, bean.page);
			PLog.logInfo("RedPacketHistoryDialog", "packet history list page after scroll to bottom is " + RedPacketHistoryDialog.getCurrentPage(listener.outer));
		} else {
			ToastToolKit.showSafe(error.getMessage());
		}
	}
}
