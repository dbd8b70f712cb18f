/*
 * Binds RedPacketListBean.Package items to rows that show the sender, how many packets are left
 * and a status button. The caller assigns packets and clickListener directly, and getCount and
 * getItem treat a null list as empty. Each row's button label and background depend on whether the
 * packet can still be grabbed, and the button's handler gets that same flag.
 */
package cybemex.redpacket.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ralvero.R;

import java.util.List;

import cybemex.project.common.utils.Utils;
import cybemex.redpacket.model.RedPacketListBean;

import unnamed.SettingSubjectClickListener2;

/**
 * 红包记录列表的适配器
 */
public class RedPacketHistoryAdapter extends BaseAdapter {

    public final Context context;

    /**
     * Raw list that getView casts element by element to RedPacketListBean.Package; it stays null
     * until the caller sets it.
     */
    public List packets;

    /**
     * Checked in each getView call, so a row bound while this is null keeps whatever listener its
     * recycled view already had.
     */
    public PacketStatusClickListener clickListener;

    public RedPacketHistoryAdapter(Context context) {
        this.context = context;
    }

    @Override
    public final int getCount() {
        return packets != null ? packets.size() : 0;
    }

    @Override
    public final Object getItem(int position) {
        return packets != null ? packets.get(position) : null;
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        Context ct = context;
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(ct, R.layout.layout_dialog_redpacket_history_list_item, null);
            holder = new ViewHolder();
            holder.userName = convertView.findViewById(R.id.user);
            holder.packetNum = convertView.findViewById(R.id.packet_number);
            holder.packetStatus = convertView.findViewById(R.id.packet_status);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        RedPacketListBean.Package bean = (RedPacketListBean.Package) packets.get(position);
        if (bean != null) {
            // The sender name is cut by Utils.getLengthStr with a limit of 5, then the red packet
            // suffix string is appended.
            String name = Utils.getLengthStr(bean.sender.name, 5).concat(ct.getString(R.string.str_red_packet));

            holder.userName.setText(name);
            // Grabbable only if not yet grabbed, at least one left and status exactly "new"; for
            // example left 3, status "new", grabbed true falls to the else branch.
            boolean canGrab = !bean.grabbed && bean.left > 0 && bean.status.equals("new");
            if (canGrab) {
                holder.packetStatus.setText(R.string.str_red_packet_receive);
                holder.packetStatus.setBackgroundResource(R.drawable.drawable_redpacket_check_button);
            } else {
                // Packets with some left but not "new" show finished; the rest, such as none left
                // or already grabbed while "new", show find.
                if (bean.left > 0 && !bean.status.equals("new")) {
                    holder.packetStatus.setText(R.string.str_red_packet_finished);
                } else {
                    holder.packetStatus.setText(com.R.string.str_red_packet_find);
                }
                holder.packetStatus.setBackgroundResource(R.drawable.drawable_redpacket_info_button);
            }
            // Only exactly zero shows the grey received text; otherwise the format gets left then
            // count, e.g. 2 and 5.
            if (bean.left == 0) {
                holder.packetNum.setText(com.R.string.str_red_packet_received);
                holder.packetNum.setTextColor(ContextCompat.getColor(ct, com.R.color.color_AAAEBF));
            } else {
                holder.packetNum.setText(String.format(ct.getResources().getString(R.string.str_red_packet_number), bean.left, bean.count));
                holder.packetNum.setTextColor(ContextCompat.getColor(ct, com.R.color.color_FB5858));
            }
            if (clickListener != null) {
                holder.packetStatus.setOnClickListener(new SettingSubjectClickListener2(this, bean, canGrab));
            }
        }
        return convertView;
    }

    public interface PacketStatusClickListener {
        void onStatusClick(RedPacketListBean.Package aPackage, boolean canGrab);
    }

    public static class ViewHolder {
        TextView userName;
        TextView packetNum;
        TextView packetStatus;
    }
}
