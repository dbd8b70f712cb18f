/*
 * Shows who got what from one red packet, one row per getter with avatar, name and diamond count.
 * update takes the bean's getters list, flags the largest share as best, and reorders the list in
 * place: the best getter moves first, then the current user's own entry, matched by name, moves
 * ahead of it. getView draws a crown and a pink amount for the best row and gray for the others.
 */
package cybemex.project.voice.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garteria.picture.ImageLoader;
import com.AppResources;
import com.nornedex.GlobalUserState;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import cybemex.project.voice.model.VoiceRedPacketInfoBean;

public class RedPacketInfoAdapter extends BaseAdapter {

    private Context mContext;
    private List<VoiceRedPacketInfoBean.Getter> mRedPacketInfo;

    public RedPacketInfoAdapter(Context context) {
        mContext = context;
    }

    /**
     * Worked example: counts 3, 7, 5 with no own entry give 7, 3, 5. If the signed-in user owns
     * the 5, the result is 5, 7, 3. An own entry that is also the best simply stays first.
     */
    public void update(VoiceRedPacketInfoBean redPacketInfo) {
        if (redPacketInfo != null) {
            int maxIndex = 0;
            mRedPacketInfo = redPacketInfo.getters;
            final int size = mRedPacketInfo.size();
            if (size > 0) {
                for (int i = 0; i < size; i++) {
                    // The strict comparison keeps the earliest of tied maxima.
                    if (mRedPacketInfo.get(maxIndex).count < mRedPacketInfo.get(i).count) {
                        maxIndex = i;
                    }
                }
                // The flag is set on the getter object itself, and getView reads it.
                mRedPacketInfo.get(maxIndex).best = true;  // set best
                final VoiceRedPacketInfoBean.Getter firstGetter = mRedPacketInfo.get(maxIndex);
                mRedPacketInfo.remove(maxIndex);
                mRedPacketInfo.add(0, firstGetter);    // put it into first

                // The move above leaves the size unchanged, so the same bound still covers every
                // entry. Matching is by user name, and only the first match moves.
                for (int i = 0; i < size; i++) { // move myself
                    if (mRedPacketInfo.get(i).name != null &&
                            mRedPacketInfo.get(i).name.equals(GlobalUserState.getGlobalState().getUserName())) {
                        final VoiceRedPacketInfoBean.Getter getter = mRedPacketInfo.get(i);
                        mRedPacketInfo.remove(i);
                        mRedPacketInfo.add(0, getter);    // put it into first
                        break;
                    }
                }
            }
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return mRedPacketInfo != null ? mRedPacketInfo.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mRedPacketInfo != null ? mRedPacketInfo.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(mContext, AppResources.LayoutRes.layout_dialog_redpacket_info_item, null);
            holder = new ViewHolder();
            holder.avatar = (CircleImageView) convertView.findViewById(AppResources.IdRes.head_image);
            holder.userName = (TextView) convertView.findViewById(AppResources.IdRes.user_name);
            holder.packetNum = (TextView) convertView.findViewById(AppResources.IdRes.packet_number);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Rows come straight from the reordered list, so position 0 holds the own entry or the
        // best getter.
        final VoiceRedPacketInfoBean.Getter getter = mRedPacketInfo.get(position);
        if (getter != null) {
            ImageLoader.loadWithPlaceholder(mContext, getter.image, holder.avatar, AppResources.ImageRes.default_head);
            holder.userName.setText(getter.name);
            holder.packetNum.setText(String.format(mContext.getResources().getString(AppResources.StringRes.str_red_packet_diamond),getter.count));
            // The crown is looked up on every bind and stored on the holder, unlike the views
            // found at inflation.
            holder.crown = (ImageView) convertView.findViewById(AppResources.IdRes.crown);
            // Best rows show the crown and a pink amount, and all others hide it and use gray,
            // which resets recycled views either way.
            if (getter.best) {
                // show the crown and highlight the amount
                holder.crown.setVisibility(View.VISIBLE);
                holder.packetNum.setTextColor(mContext.getResources().getColor(AppResources.ColorRes.color_red_packet_pink));
            } else {
                holder.crown.setVisibility(View.GONE);
                holder.packetNum.setTextColor(mContext.getResources().getColor(AppResources.ColorRes.color_red_packet_gray_sub));
            }
        }
        return convertView;
    }

    class ViewHolder {
        CircleImageView avatar;
        TextView userName;
        TextView packetNum;
        ImageView crown;
    }

}
