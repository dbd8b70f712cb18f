/*
 * Backs a spinner of room members: each row shows a head thumbnail and a formatted string made
 * from a shortened name and an id. The adapter keeps its own copy of the members, refilled by
 * setUsers. destroy empties that copy and refreshes the view.
 */
package cybemex.werewolf.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.R;
import com.garteria.PicassoUtils;
import com.mirezo.action.Destroyable;

import java.util.ArrayList;
import java.util.List;

import cybemex.project.common.utils.MessageUtils;
import cybemex.werewolf.model.WereWolfObserverMember;

import unnamed.TextBuildUtils;

public class WerewolfDeedSpinnerAdapter extends BaseAdapter implements Destroyable {

    /**
     * The adapter's own list. setUsers copies into it, so later changes to the caller's list do
     * not show here.
     */
    private List<WereWolfObserverMember> users = new ArrayList<>();
    private Context mContext;

    public WerewolfDeedSpinnerAdapter(List<WereWolfObserverMember> users, Context context) {
        mContext = context;
        setUsers(users);
    }

    @Override
    public void destroy() {
        users.clear();
        notifyDataSetChanged();
    }

    /**
     * Does not notify; rows change only after a later notifyDataSetChanged.
     */
    public void setUsers(List<WereWolfObserverMember> users) {
        // Clearing before addAll makes repeated calls replace the content rather than append to
        // it.
        this.users.clear();
        this.users.addAll(users);
    }

    @Override
    public int getCount() {
        return users.size();
    }

    @Override
    public Object getItem(int position) {
        return users.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_item_spinner_user, null);
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();
        if (holder == null) {
            holder = new ViewHolder();
            holder.ivHead = convertView.findViewById(R.id.iv_head);
            holder.tvNameId = convertView.findViewById(R.id.tv_name_id);
            convertView.setTag(holder);
        }

        WereWolfObserverMember user = users.get(position);
        // A null user leaves the recycled row showing whatever it showed before.
        if (user != null) {
            PicassoUtils.loadThumbnail(mContext, user.memberHead, holder.ivHead, R.mipmap.default_head);
            // A null name stays empty in the shown text.
            CharSequence name = "";
            if (user.memberName != null) {
                // Names of up to 5 characters are shown whole. Longer ones go through
                // appendSubstring with 0, 4 and "..." into a fresh builder.
                if (user.memberName.length() <= 5) {
                    name = user.memberName;
                } else {
                    StringBuilder builder = new StringBuilder();
                    name = TextBuildUtils.appendSubstring(0, 4, user.memberName, "...", builder);
                }
            }
            // A positive special id is shown in place of uid; a missing special id or one of 0
            // falls back to uid.
            if (user.special_id_info != null && user.special_id_info.sid > 0) {
                holder.tvNameId.setText(MessageUtils.getString(R.string.str_voice_item_deed, name, user.special_id_info.sid));
            } else {
                holder.tvNameId.setText(MessageUtils.getString(R.string.str_voice_item_deed, name, user.uid));
            }
        }
        return convertView;
    }

    public static class ViewHolder {
        ImageView ivHead;
        TextView tvNameId;
    }

}
