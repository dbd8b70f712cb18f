/*
 * Shows who received a red packet: each row has an avatar, name, amount, a crown for the largest
 * amount and an optional robot badge. bindGetters takes the bean's getters list, marks the largest
 * as best, puts it first and then moves the current user ahead of it before refreshing. getView
 * reads that order together with the showRobot flag. Row clicks go to an ArgClickListener built
 * with this adapter and the row's getter.
 */
package cybemex.redpacket.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garteria.PicassoUtils;
import com.nornedex.GlobalUserState;
import com.ralvero.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import cybemex.redpacket.model.RedPacketInfoBean;

import unnamed.ArgClickListener;

/**
 * 红包领取列表的适配器
 */
public class RedPacketInfoAdapter extends BaseAdapter {

    public final Context context;

    public boolean showRobot;

    public List getters;

    public OnClickedListener clickListener;

    public RedPacketInfoAdapter(Context context) {
        this.context = context;
    }

    /**
     * getters refers to the bean's own list, so the reordering below also changes bean.getters; a
     * null bean leaves the old list and skips the refresh, though showRobot is still updated.
     */
    public final void bindGetters(RedPacketInfoBean bean, boolean showRobot) {
        this.showRobot = showRobot;
        if (bean != null) {
            this.getters = bean.getters;
            int length = getters.size();
            if (length > 0) {
                // Finds the first getter with the largest count; the strict comparison keeps the
                // earlier index on ties, e.g. counts 5, 9, 9 pick index 1.
                int best = 0;
                for (int i = 0; i < length; i++) {
                    if (((RedPacketInfoBean.Getter) getters.get(best)).count < ((RedPacketInfoBean.Getter) getters.get(i)).count) {
                        best = i;
                    }
                }
                ((RedPacketInfoBean.Getter) getters.get(best)).best = true;
                RedPacketInfoBean.Getter getter = (RedPacketInfoBean.Getter) getters.get(best);
                // Moves the best getter to the front without changing the size, e.g. counts 5, 9,
                // 3 become 9, 5, 3.
                getters.remove(best);
                getters.add(0, getter);
                // The first getter whose name matches the logged-in user is then moved to the
                // front, so the best ends up second unless it is the user; only one match moves.
                for (int i = 0; i < length; i++) {
                    if (((RedPacketInfoBean.Getter) getters.get(i)).name != null &&
                            ((RedPacketInfoBean.Getter) getters.get(i)).name.equals(GlobalUserState.INSTANCE.getUserName())) {
                        getter = (RedPacketInfoBean.Getter) getters.get(i);
                        getters.remove(i);
                        getters.add(0, getter);
                        break;
                    }
                }
            }
            notifyDataSetChanged();
        }
    }

    @Override
    public final int getCount() {
        return getters != null ? getters.size() : 0;
    }

    @Override
    public final Object getItem(int position) {
        return getters != null ? getters.get(position) : null;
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
            convertView = View.inflate(ct, R.layout.layout_dialog_redpacket_info_item, null);
            holder = new ViewHolder();
            holder.avatar = convertView.findViewById(R.id.head_image);
            holder.userName = convertView.findViewById(R.id.user_name);
            holder.packetNum = convertView.findViewById(R.id.packet_number);
            holder.crown = convertView.findViewById(R.id.crown);
            holder.robot = convertView.findViewById(R.id.robot);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        RedPacketInfoBean.Getter bean = (RedPacketInfoBean.Getter) getters.get(position);
        if (bean != null) {
            PicassoUtils.loadThumbnail(ct, bean.image, holder.avatar, com.R.mipmap.default_head);
            holder.userName.setText(bean.name);
            holder.packetNum.setText(String.format(ct.getResources().getString(R.string.str_red_packet_diamond), bean.count));
            // best is set by bindGetters, so the crown and red amount mark the largest share.
            if (bean.best) {
                holder.crown.setVisibility(View.VISIBLE);
                holder.packetNum.setTextColor(ct.getResources().getColor(com.R.color.color_FB5858));
            } else {
                holder.crown.setVisibility(View.GONE);
                holder.packetNum.setTextColor(ct.getResources().getColor(com.R.color.color_AAAEBF));
            }
            // The badge needs both the getter's robot flag and the showRobot value passed to
            // bindGetters.
            if (bean.robot && showRobot) {
                holder.robot.setVisibility(View.VISIBLE);
            } else {
                holder.robot.setVisibility(View.GONE);
            }
            if (clickListener != null) {
                convertView.setOnClickListener(new ArgClickListener(3, this, bean));
            }
        }
        return convertView;
    }


    public interface OnClickedListener {
        /**
         * 点击领取红包的用户
         */
        void onClick(String userId);
    }

    public static class ViewHolder {
        CircleImageView avatar;
        TextView userName;
        TextView packetNum;
        ImageView crown;
        ImageView robot;
    }
}
