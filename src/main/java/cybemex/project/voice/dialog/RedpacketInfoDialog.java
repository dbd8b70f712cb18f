/*
 * Shows the details of one red packet, identified by the packet id given at construction. While
 * the dialog is built it requests the packet info through RedPacketApi. On success it fills the
 * sender name, the title, a received-of-total line and the adapter's list. On failure the tip line
 * shows a load error instead, and the close button only dismisses the dialog.
 */
package cybemex.project.voice.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.AppResources;
import com.mirezo.action.Destroyable;

import cybemex.project.common.dialog.SafeDialog;
import cybemex.project.game.utils.DialogWindowHelper;
import cybemex.project.voice.adapter.RedPacketInfoAdapter;
import cybemex.project.voice.api.RedPacketApi;

public class RedpacketInfoDialog extends SafeDialog implements Destroyable {
    private static final String TAG = "RedpacketInfoDialog";

    private View mClose;
    private Context mContext;
    private RedPacketInfoAdapter mRedPacketInfoAdapter;
    private String mPacketId;

    public RedpacketInfoDialog(@NonNull Context context, String packetId) {
        this(context, AppResources.StyleRes.DarkDialog, packetId);
    }

    private RedpacketInfoDialog(@NonNull Context context, int themeResId, String packetId) {
        super(context, themeResId);
        mContext = context;
        // The id is stored before initData, which uses it for the request.
        mPacketId = packetId;
        initData();
        initListeners();
        DialogWindowHelper.applyWindowStyle(getWindow());
    }

    private void initData() {
        // The inflated root is made focusable in touch mode, matching the other red packet
        // dialogs.
        View view = LayoutInflater.from(mContext).inflate(AppResources.LayoutRes.layout_dialog_redpacket_info, null);
        ListView infoList = (ListView) view.findViewById(AppResources.IdRes.info_list);
        mRedPacketInfoAdapter = new RedPacketInfoAdapter(mContext);
        mClose = view.findViewById(AppResources.IdRes.red_packet_close);
        infoList.setAdapter(mRedPacketInfoAdapter);
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        setContentView(view);

        // These views are looked up before the request is made, so the callback can fill them.
        TextView title = (TextView) view.findViewById(AppResources.IdRes.red_packet_info_title);
        TextView name = (TextView) view.findViewById(AppResources.IdRes.red_packet_info_name);
        TextView info = (TextView) view.findViewById(AppResources.IdRes.red_packet_info);
        TextView tips = (TextView) view.findViewById(AppResources.IdRes.tip);

        runSafely(() -> {
            RedPacketApi.getRedPacketInfo(mPacketId, (voiceRedPacketInfoBean, e) -> {
                runSafely(() -> {
                    // A missing bean is treated like an error, so the tip stays visible and shows
                    // the load error text.
                    if (e == null && voiceRedPacketInfoBean != null) {
                        tips.setVisibility(View.GONE);
                        name.setText(voiceRedPacketInfoBean.sender.name);
                        title.setText(AppResources.StringRes.str_red_packet);
                        // The received count is count minus left; for example, count 10 with 3
                        // left formats as 7 and 10.
                        info.setText(String.format(mContext.getResources().getString(AppResources.StringRes.str_red_packet_number_receive),
                                voiceRedPacketInfoBean.count - voiceRedPacketInfoBean.left,
                                voiceRedPacketInfoBean.count));
                        mRedPacketInfoAdapter.update(voiceRedPacketInfoBean);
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
    }

    @Override
    protected void release() {
        mRedPacketInfoAdapter = null;
    }

    @Override
    public void destroy() {

    }
}
