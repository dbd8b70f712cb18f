/*
 * Shows the room's red packet history in a paged list and routes taps on entries. The first page
 * of 20 is requested while the dialog is built. Only after it arrives is a scroll listener
 * attached, which loads further pages when scrolling stops at the last row. The dialog listens on
 * the default EventBus from construction until release. A RedPacketClick event either launches
 * RedpacketActivity or opens RedpacketInfoDialog, and the dialog closes in both cases.
 */
package cybemex.project.voice.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.garteria.PLog;
import com.garteria.ToastToolKit;
import com.AppResources;
import com.mirezo.action.Destroyable;

import cybemex.project.common.dialog.SafeDialog;
import cybemex.project.game.utils.DialogWindowHelper;
import cybemex.project.voice.activity.RedpacketActivity;
import cybemex.project.voice.adapter.RedPacketHistoryAdapter;
import cybemex.project.voice.api.RedPacketApi;
import cybemex.project.voice.event.VoiceEvent;
import cybemex.project.voice.config.VoiceRoomConfig;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RedpacketHistoryDialog extends SafeDialog implements Destroyable {
    private static final String TAG = "RedpacketHistoryDialog";

    private RedPacketHistoryAdapter mRedPacketHistoryAdapter;
    private Context mContext;
    private View mSendRedpacket;
    private View mClose;
    private ListView mListView;

    private RedpacketHistoryDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
        initData();
        initListeners();
        DialogWindowHelper.applyWindowStyle(getWindow());
    }

    public RedpacketHistoryDialog(@NonNull Context context) {
        this(context, AppResources.StyleRes.DarkDialog);
        // Registration happens after the private constructor has built the views, and release
        // undoes it.
        EventBus.getDefault().register(RedpacketHistoryDialog.this);
    }

    private void initData() {
        View view = LayoutInflater.from(mContext).inflate(AppResources.LayoutRes.layout_dialog_redpacket_history, null);
        mListView = (ListView) view.findViewById(AppResources.IdRes.history_list);
        mSendRedpacket = view.findViewById(AppResources.IdRes.red_packet_send);
        mClose = view.findViewById(AppResources.IdRes.red_packet_close);
        mRedPacketHistoryAdapter = new RedPacketHistoryAdapter(mContext);
        mListView.setAdapter(mRedPacketHistoryAdapter);
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        setContentView(view);

        TextView tips = (TextView) view.findViewById(AppResources.IdRes.tip);
        // Requests page 1 for the current room and enter time. On success the tip is hidden, the
        // adapter is filled and paging is enabled with the reported page count; otherwise the tip
        // shows a load error.
        runSafely(() -> {
            RedPacketApi.getRedPacketList(VoiceRoomConfig.getRoomId(), VoiceRoomConfig.getEnterTime(), 1, 20,
                    (voiceRedPacketListBean, e) -> {
                        runSafely(() -> {
                            if (e == null && voiceRedPacketListBean != null) {
                                tips.setVisibility(View.GONE);
                                mRedPacketHistoryAdapter.update(voiceRedPacketListBean);
                                initRedpacketHistoryListeners(mListView, voiceRedPacketListBean.pages);
                            } else {
                                tips.setText(AppResources.StringRes.webview_error_load);
                            }
                        });
                    });
        });
    }

    private void initListeners() {
        mClose.setOnClickListener((v) -> {
            dismiss();
        });
        mSendRedpacket.setOnClickListener((v) -> {
            new RedpacketDialog(mContext).show();
            dismiss();
        });
    }

    /**
     * Last page loaded into the adapter; it starts at 1 because initData loads page 1.
     */
    private int mHistoryItemPage = 1;

    /**
     * True while a next-page request is in flight, so repeated idle events at the bottom do not
     * issue duplicate requests.
     */
    private boolean mLoadingHistoryPage;

    /**
     * Attaches scroll paging bounded by pages, the total reported with the first page.
     */
    private void initRedpacketHistoryListeners(ListView lv, int pages) {

        lv.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    // Loads only when scrolling is idle, no load is running, more pages remain and
                    // the last row is visible. With 3 pages, reaching the bottom on page 1
                    // requests page 2 and then page 3. After that mHistoryItemPage equals pages
                    // and no more requests are made.
                    if (!mLoadingHistoryPage && mRedPacketHistoryAdapter != null && lv != null && mHistoryItemPage < pages && lv.getLastVisiblePosition() == mRedPacketHistoryAdapter.getCount() - 1) {
                        mLoadingHistoryPage = true;
                        RedPacketApi.getRedPacketList(VoiceRoomConfig.getRoomId(), VoiceRoomConfig.getEnterTime(), mHistoryItemPage + 1, 20,
                                (voiceRedPacketListBean, e) -> {
                                    runSafely(() -> {
                                        // The flag is cleared on both outcomes, so a failed load
                                        // can be retried by scrolling again. The page number is
                                        // taken from the response rather than incremented locally.
                                        mLoadingHistoryPage = false;
                                        if (e == null) {
                                            mRedPacketHistoryAdapter.add(voiceRedPacketListBean);
                                            mHistoryItemPage = voiceRedPacketListBean.page;
                                            PLog.debug(TAG, "packet history list page after scroll to bottom is " + mHistoryItemPage);
                                        } else {
                                            ToastToolKit.showSafe(e.getMessage());
                                        }
                                    });
                                });
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    @Override
    protected void release() {
        // With the adapter cleared, the scroll listener's null check stops further page requests.
        mRedPacketHistoryAdapter = null;
        EventBus.getDefault().unregister(RedpacketHistoryDialog.this);
    }

    @Override
    public void destroy() {

    }

    /**
     * Runs on the main thread. canOpen chooses between opening the packet in RedpacketActivity
     * with its ids and showing RedpacketInfoDialog for the packet id.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(VoiceEvent.RedPacketClick e) {
        if (e.canOpen) {
            RedpacketActivity.Launch(mContext, e.packetId, e.roomId, e.enterTime, e.uid);
            dismiss();
        } else {
            new RedpacketInfoDialog(mContext, e.packetId).show();
            dismiss();
        }
    }
}
