/*
 * Shows a full-screen history of red packets for the current packet context. It loads the first
 * 20-item page when built and fetches later pages as the user scrolls to the bottom. Construction
 * inflates the layout, wires the adapter and buttons, then requests page 1. The result comes back
 * through the static bridge methods to applyHistoryResultOnUi, which fills the adapter and
 * installs the scroll pager with the reported page count. The pager and setHistoryItemPage share
 * the paging state in mHistoryItemPage and mPageLoading, and each click handler ends by dismissing
 * this dialog.
 */
package cybemex.redpacket.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.R;
import com.mirezo.action.Action;
import com.mirezo.action.Destroyable;

import cybemex.project.common.dialog.SafeDialog;
import cybemex.project.common.event.RedpacketEvent;
import cybemex.project.common.utils.Utils;
import cybemex.redpacket.IRedPacketContext;
import cybemex.redpacket.RedPacketApiManager;
import cybemex.redpacket.adapter.RedPacketHistoryAdapter;
import cybemex.redpacket.model.RedPacketListBean;

import org.greenrobot.eventbus.EventBus;

import unnamed.DispatchCallback;
import unnamed.ListenerDispatcher;
import unnamed.RedPacketHistoryClickListener;
import unnamed.CallbackRunnable3;

public class RedPacketHistoryDialog extends SafeDialog implements Destroyable {
    private Context mContext;
    private IRedPacketContext mRedPacketContext;
    private ListView mListView;
    private View mSendRedPacket, mSendRedPacketWord, mClose;//打开发迷语,发红包
    /**
     * Last page loaded. It starts at 1 to match the first request made in initData, and it is
     * compared with the total page count before more is fetched.
     */
    private int mHistoryItemPage = 1;
    /**
     * Set when a next-page request goes out and cleared only by setHistoryItemPage, so the pager
     * sends no second request while one is pending.
     */
    private boolean mPageLoading = false;
    private RedPacketHistoryAdapter mRedPacketHistoryAdapter;
    private static final String TAG = "RedPacketHistoryDialog";
    private Action<String> openProfile; // 打开玩家详情

    public RedPacketHistoryDialog(@NonNull Context context, IRedPacketContext iRedPacketContext, Action<String> openProfile) {
        // openProfile is stored only after the private constructor returns. It is still null while
        // initData and initListeners run, and is read later, when a click opens another dialog.
        this(context, iRedPacketContext, R.style.DarkDialog);
        this.openProfile = openProfile;
    }

    private RedPacketHistoryDialog(@NonNull Context context, IRedPacketContext iRedPacketContext, int themeResId) {
        super(context, themeResId);
        this.mContext = context;
        this.mRedPacketContext = iRedPacketContext;
        // initData must run first, because initListeners attaches to the views and the adapter it
        // creates.
        initData();
        initListeners();
    }

    @Override
    public void destroy() {

    }

    private void initData() {
        View view = LayoutInflater.from(mContext).inflate(com.ralvero.R.layout.layout_dialog_redpacket_history, null);
        mListView = (ListView) view.findViewById(com.ralvero.R.id.history_list);
        mSendRedPacket = view.findViewById(com.ralvero.R.id.red_packet_send);
        mSendRedPacketWord = view.findViewById(com.ralvero.R.id.red_packet_word);
        mClose = view.findViewById(com.ralvero.R.id.red_packet_close);
        mRedPacketHistoryAdapter = new RedPacketHistoryAdapter(mContext);
        mListView.setAdapter(mRedPacketHistoryAdapter);

        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        setContentView(view);
        setCanceledOnTouchOutside(false);
        // The window is checked for null before it is sized to fill the screen in both directions.
        if (getWindow() != null) {
            getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        }
        Utils.setWindowStatusBarColor(this, R.color.color_00000000);
        TextView tip = (TextView) view.findViewById(com.ralvero.R.id.tip);
        // Requests page 1 with 20 items for the context's packet id and current time. The tip view
        // is passed along with the callback so the result can hide it or show a load error.
        RedPacketApiManager.getPacketList(mRedPacketContext.getPacketId(), mRedPacketContext.getCurrentTimeMillis(), 1, 20, new DispatchCallback(23, this, tip));
    }

    private void initListeners() {
        // Each button gets its own listener instance, built with this dialog and a distinct index.
        mClose.setOnClickListener(new RedPacketHistoryClickListener(RedPacketHistoryDialog.this,0));
        mSendRedPacket.setOnClickListener(new RedPacketHistoryClickListener(RedPacketHistoryDialog.this,1));
        mSendRedPacketWord.setOnClickListener(new RedPacketHistoryClickListener(RedPacketHistoryDialog.this,2));
        mRedPacketHistoryAdapter.clickListener = new ListenerDispatcher(this, 7);
    }

    /**
     * Installs a scroll listener that fetches the next page, where pageNum is the total page count
     * from the latest result. ListView holds one scroll listener, so each call replaces the
     * previous one.
     */
    private void initRedpacketHistoryListeners(final ListView lv, final int pageNum) {
        lv.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
                // Paging is checked only once scrolling stops, not on every scroll frame.
                if (i != AbsListView.OnScrollListener.SCROLL_STATE_IDLE || getRedPacketHistoryAdapter(RedPacketHistoryDialog.this) == null) {
                    return;
                }
                // Example: pages is 3, page 1 is loaded and the adapter holds 20 items. When
                // scrolling stops with position 19 last visible, page 2 is requested with 20
                // items. Once the loaded page reaches pageNum, nothing more is fetched.
                if (lv != null && !mPageLoading && getHistoryItemPage(RedPacketHistoryDialog.this) < pageNum && lv.getLastVisiblePosition() == getRedPacketHistoryAdapter(RedPacketHistoryDialog.this).getCount() - 1) {
                    mPageLoading = true;
                    RedPacketApiManager.getPacketList(getRedPacketContext(RedPacketHistoryDialog.this).getPacketId(), getRedPacketContext(RedPacketHistoryDialog.this).getCurrentTimeMillis(), getHistoryItemPage(RedPacketHistoryDialog.this) + 1, 20, new RedPacketHistoryCallback(RedPacketHistoryDialog.this));
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {

            }
        });
    }

    /**
     * On success it hides the tip and replaces the adapter's packet list with the result. It then
     * refreshes the list, posts RedPacketNewEvent(false) on the default EventBus and re-arms the
     * pager with the result's page count. An exception or a null bean puts the load-error text in
     * the tip instead.
     */
    private void applyHistoryResultOnUi(final Exception e,final RedPacketListBean redPacketListBean,final TextView tipView) {
        if (e == null && redPacketListBean != null) {
            tipView.setVisibility(View.GONE);
            mRedPacketHistoryAdapter.packets = redPacketListBean.packages;
            mRedPacketHistoryAdapter.notifyDataSetChanged();
            EventBus.getDefault().post(new RedpacketEvent.RedPacketNewEvent(false));
            initRedpacketHistoryListeners(mListView, redPacketListBean.pages);
        } else {
            tipView.setText(R.string.webview_error_load);
        }
    }

    private void runHistoryResultSafely(final TextView tipView, final RedPacketListBean redPacketListBean, final Exception e) {
        // Instead of touching the views here, the error, bean and tip are wrapped in a runnable
        // and handed to runSafely from the base dialog.
        runSafely(new CallbackRunnable3(7, RedPacketHistoryDialog.this, e, redPacketListBean, tipView));
    }

    private void handleCloseClick(View v) {
        dismiss();
    }

    private void handleSendRedPacketClick(View v) {
        // The new dialog gets the same context and openProfile action, then this one closes so the
        // two don't stack.
        new RedPacketDialog(mContext, mRedPacketContext, openProfile).show();
        dismiss();
    }

    private void handleSendRedPacketWordClick(View v) {
        new RedPacketWordDialog(mContext, mRedPacketContext, openProfile).show();
        dismiss();
    }

    private void handlePacketSelected(RedPacketListBean.Package packet, boolean isOpen) {
        // The info dialog opens only for a non-null packet whose isOpen flag is false. This dialog
        // is dismissed either way, even for a null packet.
        if (packet != null && !isOpen) {
            new RedPacketInfoDialog(mContext, packet._id, mRedPacketContext, openProfile).show();
        }
        dismiss();
    }

    //打开详情
    public static void onPacketSelected(RedPacketHistoryDialog p0, RedPacketListBean.Package p1, boolean p2) {
        // Static bridge: it forwards to a private handler so classes outside this one can reach
        // it. The other static methods here follow the same pattern, taking the dialog as an
        // argument.
        p0.handlePacketSelected(p1, p2);
    }

    public static void onSendRedPacketWordClicked(RedPacketHistoryDialog p0, View p1) {
        p0.handleSendRedPacketWordClick(p1);
    }

    public static void onCloseClicked(RedPacketHistoryDialog p0, View p1) {
        p0.handleCloseClick(p1);
    }

    public static IRedPacketContext getRedPacketContext(RedPacketHistoryDialog p) {
        return p.mRedPacketContext;
    }

    public static void applyHistoryResult(TextView p0, Exception p1, RedPacketHistoryDialog p2, RedPacketListBean p3) {
        p2.applyHistoryResultOnUi(p1, p3, p0);
    }

    @Override
    public void release() {

    }

    public static void onSendRedPacketClicked(RedPacketHistoryDialog p0, View p1) {
        p0.handleSendRedPacketClick(p1);
    }

    public static RedPacketHistoryAdapter getRedPacketHistoryAdapter(RedPacketHistoryDialog p) {
        return p.mRedPacketHistoryAdapter;
    }

    public static int getHistoryItemPage(RedPacketHistoryDialog p) {
        return p.mHistoryItemPage;
    }

    public static void setHistoryItemPage(RedPacketHistoryDialog p0, int p1) {
        // Storing the new page also clears mPageLoading, which lets the pager make its next
        // request. Paging stays blocked until this is called after a fetch.
        p0.mHistoryItemPage = p1;
        p0.mPageLoading = false;
    }

    public static void dispatchHistoryResultSafely(TextView p0, Exception p1, RedPacketHistoryDialog p2, RedPacketListBean p3) {
        p2.runHistoryResultSafely(p0, p3, p1);
    }
}
