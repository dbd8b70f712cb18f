package cybemex.redpacket.dialog;

import com.garteria.PLog;
import com.garteria.ToastToolKit;

import cybemex.redpacket.adapter.RedPacketHistoryAdapter;
import cybemex.redpacket.model.RedPacketListBean;

/**
 * Applies a fetched history page to the dialog's list, or shows the error message as a toast.
 */
public final class RedPacketHistoryUpdater implements Runnable {

	public final RedPacketHistoryDialog dialog;
	public final Exception error;
	public final RedPacketListBean bean;

	public RedPacketHistoryUpdater(final RedPacketHistoryDialog dialog, final Exception error, final RedPacketListBean bean) {
		this.dialog = dialog;
		this.error = error;
		this.bean = bean;
	}

	@Override
	public final void run() {
		if (error == null) {
			final RedPacketHistoryAdapter adapter = RedPacketHistoryDialog.getRedPacketHistoryAdapter(dialog);
			final RedPacketListBean bean = this.bean;
			if (bean != null) {
				// Pages are appended rather than replaced, so the list grows as further pages
				// load.
				adapter.packets.addAll(bean.packages);
				adapter.notifyDataSetChanged();
			}
			// The page number comes from the response, so the dialog's current page follows what
			// the server returned; without a result the page stays, so the next scroll asks again.
			RedPacketHistoryDialog.setHistoryItemPage(dialog, bean != null ? bean.page : RedPacketHistoryDialog.getHistoryItemPage(dialog));
			PLog.logInfo("RedPacketHistoryDialog", "packet history list page after scroll to bottom is " + RedPacketHistoryDialog.getHistoryItemPage(dialog));
		} else {
			// Keeps the page and clears the loading mark, so the next scroll to the bottom retries.
			RedPacketHistoryDialog.setHistoryItemPage(dialog, RedPacketHistoryDialog.getHistoryItemPage(dialog));
			ToastToolKit.showSafe(error.getMessage());
		}
	}
}
