/*
 * Lists red packets in a ListView, one row per package with its sender, remaining count and a
 * status button. update replaces the list and posts RedPacketDataUpdated(false) on EventBus, while
 * add appends a further batch, so update must run first. Tapping a row's status posts
 * RedPacketClick with the packet's id, title, sender and whether it can still be received.
 */
package cybemex.project.voice.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.AppResources;

import java.util.List;

import cybemex.project.voice.event.VoiceEvent;
import cybemex.project.voice.model.VoiceRedPacketListBean;

import org.greenrobot.eventbus.EventBus;

public class RedPacketHistoryAdapter extends BaseAdapter {

    private Context mContext;
    private List<VoiceRedPacketListBean.Package> mRedPacketList;

    public RedPacketHistoryAdapter(Context context) {
        mContext = context;
    }

    @Override
    public int getCount() {
        return mRedPacketList != null ? mRedPacketList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mRedPacketList != null ? mRedPacketList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A view holder is built only when a row is inflated; recycled rows fetch it from the tag.
        if (convertView == null) {
            convertView = View.inflate(mContext, AppResources.LayoutRes.layout_dialog_redpacket_history_list_item, null);
            holder = new ViewHolder();
            holder.userName = (TextView) convertView.findViewById(AppResources.IdRes.user);
            holder.packetNum = (TextView) convertView.findViewById(AppResources.IdRes.packet_number);
            holder.packetStatus = (TextView) convertView.findViewById(AppResources.IdRes.packet_status);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final VoiceRedPacketListBean.Package packageBean = mRedPacketList.get(position);
        if (packageBean != null) {
            holder.userName.setText(packageBean.sender.name);
            // A packet is receivable only when it is not grabbed, some remain, and its status is
            // "new". Example: grabbed false, left 2, status "new" gives true, while grabbed true
            // with the same values falls through to the last branch.
            final boolean showReceiveButton = !packageBean.grabbed && packageBean.left > 0 && packageBean.status.equals(
                    "new");
            if (showReceiveButton) {
                holder.packetStatus.setText(AppResources.StringRes.str_red_packet_receive);
                holder.packetStatus.setBackgroundResource(AppResources.DrawableRes.drawable_redpacket_check_button);
            } else if (packageBean.left > 0 && !packageBean.status.equals("new")) {
                holder.packetStatus.setText(AppResources.StringRes.str_red_packet_finished);
                holder.packetStatus.setBackgroundResource(AppResources.DrawableRes.drawable_redpacket_info_button);
            } else {
                holder.packetStatus.setText(AppResources.StringRes.str_red_packet_find);
                holder.packetStatus.setBackgroundResource(AppResources.DrawableRes.drawable_redpacket_info_button);
            }
            // Zero remaining shows the received text. Otherwise the format gets left and then
            // count, for example 3 and 10.
            if (packageBean.left == 0) {
                holder.packetNum.setText(AppResources.StringRes.str_red_packet_received);
            } else {
                holder.packetNum.setText(String.format(mContext.getResources().getString(
                        AppResources.StringRes.str_red_packet_number),packageBean.left,packageBean.count));
            }

            holder.packetStatus.setOnClickListener(v -> {
                EventBus.getDefault().post(new VoiceEvent.RedPacketClick(packageBean._id, packageBean.title,
                        packageBean.sender.avatar, packageBean.sender.name, showReceiveButton));
            });
        }

        return convertView;
    }

    public void update(VoiceRedPacketListBean redPacketList) {
        if (redPacketList != null) {
            // Keeps the bean's own list rather than a copy, so add appends into that list.
            mRedPacketList = redPacketList.packages;
            notifyDataSetChanged();
            EventBus.getDefault().post(new VoiceEvent.RedPacketDataUpdated(false));
        }
    }

    /**
     * Appends to the list installed by update, so update must already have run with a non-null
     * bean.
     */
    public void add(VoiceRedPacketListBean redPacketList) {
        if (redPacketList != null) {
            mRedPacketList.addAll(redPacketList.packages);
            notifyDataSetChanged();
        }
    }

    class ViewHolder {
        TextView userName;
        TextView packetNum;
        TextView packetStatus;
    }

}
