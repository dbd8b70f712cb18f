/*
 * Shows a full-screen view of one red packet: the sender, how many of its shares were received,
 * and a list bound to the fetched info. Construction inflates the layout, requests the info by
 * packet id and wires the close, back and list-item listeners. The result comes back through the
 * static bridges to applyInfoResultOnUi, which fills the header text views and binds the adapter.
 * Profile requests go to the openProfile action given by the caller, and handleHistoryClick swaps
 * this dialog for RedPacketHistoryDialog.
 */
package cybemex.redpacket.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.R;
import com.mirezo.action.Action;
import com.mirezo.action.Destroyable;

import cybemex.project.common.dialog.SafeDialog;
import cybemex.project.common.utils.Utils;
import cybemex.redpacket.IRedPacketContext;
import cybemex.redpacket.RedPacketApiManager;
import cybemex.redpacket.adapter.RedPacketInfoAdapter;
import cybemex.redpacket.model.RedPacketInfoBean;

import unnamed.DispatchRunnable2;
import unnamed.ListenerDispatcher;
import unnamed.RedPacketInfoClickListener;
import unnamed.UploadResultCallback;

public class RedPacketInfoDialog extends SafeDialog implements Destroyable {
    private Context mContext;
    private IRedPacketContext mRedPacketContext;
    private RedPacketInfoAdapter mRedPacketInfoAdapter;
    private View mClose, mBack;//关闭，返回
    private static final String TAG = "RedPacketInfoDialog";
    /**
     * Packet to look up. It may be null or empty, in which case the room's cover type is used as
     * the lookup id.
     */
    private String mPacketId;
    private Action<String> openProfile; // 打开玩家详情

    public RedPacketInfoDialog(@NonNull Context context, String packetId, IRedPacketContext iRedPacketContext, Action<String> openProfile) {
        this(context, R.style.DarkDialog, packetId, iRedPacketContext);
        // As in the history dialog, openProfile is set after initData and initListeners have
        // already run.
        this.openProfile = openProfile;
    }

    private RedPacketInfoDialog(@NonNull Context context, int themeResId, String packetId, IRedPacketContext iRedPacketContext) {
        super(context, themeResId);
        this.mContext = context;
        this.mPacketId = packetId;
        this.mRedPacketContext = iRedPacketContext;
        initData();
        initListeners();
    }

    @Override
    public void destroy() {

    }

    private void initData() {
        View view = LayoutInflater.from(mContext).inflate(com.ralvero.R.layout.layout_dialog_redpacket_info, null);
        ListView infoList = (ListView) view.findViewById(com.ralvero.R.id.info_list);
        mRedPacketInfoAdapter = new RedPacketInfoAdapter(mContext);
        mClose = view.findViewById(com.ralvero.R.id.red_packet_close);
        mBack = view.findViewById(com.ralvero.R.id.red_packet_back);

        infoList.setAdapter(mRedPacketInfoAdapter);
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        setContentView(view);
        setCanceledOnTouchOutside(false);
        // The window is checked for null before it is sized to fill the screen.
        if (getWindow() != null) {
            getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        }
        Utils.setWindowStatusBarColor(this, R.color.color_00000000);
        TextView infoTitle = (TextView) view.findViewById(com.ralvero.R.id.red_packet_info_title);
        TextView infoName = (TextView) view.findViewById(com.ralvero.R.id.red_packet_info_name);
        TextView infoContent = (TextView) view.findViewById(com.ralvero.R.id.red_packet_info);
        TextView tip = (TextView) view.findViewById(com.ralvero.R.id.tip);
        // TextUtils.isEmpty treats null and "" alike, so both fall back to the context's cover
        // type. Any non-empty id is used as given.
        String confId = TextUtils.isEmpty(mPacketId) ? mRedPacketContext.getCoverType() : mPacketId;
        // The tip and the three header views travel with the callback so the result can fill them.
        RedPacketApiManager.getPacketInfo(new UploadResultCallback(this, tip, infoName, infoTitle, infoContent), confId);
    }

    private void initListeners() {
        // List-item clicks reach this dialog through a dispatcher built with it, not through a
        // listener set directly.
        mRedPacketInfoAdapter.clickListener = new ListenerDispatcher(this, 8);
        mClose.setOnClickListener(new RedPacketInfoClickListener(this,0));
        mBack.setOnClickListener(new RedPacketInfoClickListener(this,1));
    }

    private void applyInfoResultOnUi(final Exception e,final RedPacketInfoBean infoBean,
        final TextView tipView, final TextView infoName, final TextView infoTitle, final TextView infoContent) {
        if (e == null && infoBean != null) {
            tipView.setVisibility(View.GONE);
            infoName.setText(infoBean.sender.name);
            infoTitle.setText(com.ralvero.R.string.str_red_packet);
            // The received count is count minus left. For example, count 10 and left 3 give 7 and
            // 10 as the format arguments.
            infoContent.setText(String.format(mContext.getResources().getString(com.ralvero.R.string.str_red_packet_number_receive), infoBean.count - infoBean.left, infoBean.count));
            // The adapter also gets the room config's enabled flag (set for room managers), which
            // shows the robot marks, along with the bean.
            mRedPacketInfoAdapter.bindGetters(infoBean, mRedPacketContext.getRoomConfig().enabled);
        } else {
            // An exception or a null bean leaves the header views unset and shows the load-error
            // text in the tip.
            tipView.setText(R.string.webview_error_load);
        }
    }

    private void runInfoResultSafely(final TextView tipView, final TextView infoName, final TextView infoTitle, final TextView infoContent, final RedPacketInfoBean infoBean, final Exception e) {
        // The views, bean and error are wrapped in a runnable and run through runSafely from the
        // base dialog.
        runSafely(new DispatchRunnable2(RedPacketInfoDialog.this, e, infoBean, tipView, infoName, infoTitle, infoContent, 2));
    }

    private void handleOpenProfile(String userId) {
        // With no action passed in, profile requests from the list are ignored.
        if (openProfile != null) {
            openProfile.func(userId);
        }
    }

    private void handleCloseClick(View v) {
        dismiss();
    }

    private void handleHistoryClick(View v) {
        // Opens the history with the same context and action, then closes this dialog so the two
        // don't stack.
        new RedPacketHistoryDialog(mContext, mRedPacketContext, openProfile).show();
        dismiss();
    }

    //点击查看历史红包
    public static void onHistoryClicked(RedPacketInfoDialog p0, View p1) {
        // Static bridge to the private handler, as are the other static methods below, each taking
        // the dialog as an argument.
        p0.handleHistoryClick(p1);
    }

    public static void applyInfoResult(TextView p0, TextView p1, TextView p2, TextView p3, Exception p4, RedPacketInfoDialog p5, RedPacketInfoBean p6) {
        p5.applyInfoResultOnUi(p4, p6, p0, p1, p2, p3);
    }

    //点击关闭
    public static void onCloseClicked(RedPacketInfoDialog p0, View p1) {
        p0.handleCloseClick(p1);
    }

    public static void onOpenProfile(RedPacketInfoDialog p0, String p1) {
        p0.handleOpenProfile(p1);
    }

    @Override
    public void release() {
        // Drops the adapter reference, which applyInfoResultOnUi reads when a result arrives.
        mRedPacketInfoAdapter = null;
    }

    public static void applyInfoResultSafely(TextView p0, TextView p1, TextView p2, TextView p3, Exception p4, RedPacketInfoDialog p5, RedPacketInfoBean p6) {
        p5.runInfoResultSafely(p0, p1, p2, p3, p6, p4);
    }

}
