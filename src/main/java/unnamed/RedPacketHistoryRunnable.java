/*
 * Applies a red-packet history response to the send dialog. Mode 0 fills the list from scratch,
 * sets the tips view, and installs a scroll listener that knows the page count. Mode 1 appends a
 * later page and records its number as the dialog's current page. Errors show a toast in mode 1
 * and a load-failure tip in mode 0.
 */
package unnamed;

import android.view.View;

import com.garteria.ToastToolKit;
import com.ralvero.R;

import cybemex.project.common.event.RedpacketEvent;
import cybemex.redpacket.adapter.RedPacketHistoryAdapter;
import cybemex.redpacket.dialog.SendRedPacketDialogFragment;
import cybemex.redpacket.dialog.HistoryScrollListener;
import cybemex.redpacket.model.RedPacketListBean;

import org.greenrobot.eventbus.EventBus;

public final class RedPacketHistoryRunnable implements Runnable {

    // 0 : shows the first page of history, otherwise : appends the next page
    public final int mode;
    public final Exception err;
    public final SendRedPacketDialogFragment dialog;
    public final RedPacketListBean body;


    /**
     * Only the order of the arguments tells the two constructors apart: (err, dialog, body) builds
     * mode 1.
     */
    public RedPacketHistoryRunnable(Exception err,SendRedPacketDialogFragment dialog,RedPacketListBean body){
        this.mode = 1;
        this.err = err;
        this.dialog = dialog;
        this.body = body;
    }

    /**
     * (err, body, dialog) builds mode 0.
     */
    public RedPacketHistoryRunnable(Exception err,RedPacketListBean body,SendRedPacketDialogFragment dialog){
        this.mode = 0;
        this.err = err;
        this.body = body;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        if (mode != 0) {
            if (err == null) {
                RedPacketHistoryAdapter adapter = dialog.getHistoryAdapter();
                // A page already applied (a second request for it) is not appended again.
                if (body != null && body.page > dialog.currentPage) {
                    adapter.packets.addAll(body.packages);
                    adapter.notifyDataSetChanged();
                }
                // currentPage takes the received page even when nothing was appended; with
                // currentPage 3 and body.page 3, the list is unchanged and currentPage stays 3.
                LogHelper.logValue(dialog.currentPage = body.page, "packet history list page after scroll to bottom is ", "SendRedPacketDialogFragment");
            } else {
                ToastToolKit.showSafe(err.getMessage());
            }
            return;
        }
        // A null body counts as a failure, so the tips view shows the load-failure text.
        if (err != null || body == null) {
            if (dialog.historyListTips != null) {
                dialog.historyListTips.setVisibility(View.VISIBLE);
            }
            if (dialog.historyListTips != null) {
                dialog.historyListTips.setText(R.string.str_data_load_fail);
            }
            return;
        }
        if (body.packages.size() > 0) {
            if (dialog.historyListTips != null) {
                dialog.historyListTips.setVisibility(View.GONE);
            }
            if (dialog.historyListLv != null) {
                dialog.historyListLv.setAdapter(dialog.getHistoryAdapter());
            }
            RedPacketHistoryAdapter adapter = dialog.getHistoryAdapter();
            // The adapter takes the response list as its data, replacing any earlier list instead
            // of adding to it.
            adapter.packets = body.packages;
            adapter.notifyDataSetChanged();
            // After a non-empty first page is shown, a RedPacketNewEvent with false is posted on
            // the default EventBus.
            EventBus.getDefault().post(new RedpacketEvent.RedPacketNewEvent(false));
            if (dialog.historyListLv != null){
                int pages = body.pages;
                // The scroll listener receives the dialog, the total page count and the list view.
                dialog.historyListLv.setOnScrollListener(new HistoryScrollListener(dialog,pages, dialog.historyListLv));
            }
        }else{
            // An empty first page makes the tips view visible with whatever text it already has,
            // and leaves the adapter as it was.
            if (dialog.historyListTips != null) {
                dialog.historyListTips.setVisibility(View.VISIBLE);
            }
        }

    }
}
