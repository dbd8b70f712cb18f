/*
 * Fills a spinner with users, each shown as an avatar and one formatted string made from a
 * shortened name and an id. A positive special id takes the place of the plain user id. The
 * adapter keeps its own copy of the users, which setUsers refills and destroy empties.
 */
package cybemex.project.voice.adapter;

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
import cybemex.project.voice.model.VoiceSimpleUserBean;

import unnamed.TextBuildUtils;

public class VoiceSpinnerAdapter extends BaseAdapter implements Destroyable {

    /**
     * Owned copy, never null; setUsers fills it by copying, so later changes to the caller's list
     * do not show here.
     */
    private List<VoiceSimpleUserBean> users = new ArrayList<>();

    private Context mContext;

    public VoiceSpinnerAdapter(List<VoiceSimpleUserBean> users, Context context) {
        mContext = context;
        setUsers(users);
    }

    @Override
    public void destroy() {
        // Emptying the list and notifying leaves the spinner with no rows once the owner is torn
        // down.
        users.clear();
        notifyDataSetChanged();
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
        // Recycled views keep their ViewHolder in the view tag, so child lookups happen only once
        // per inflated view.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_item_spinner_user,null);
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();
        if (holder == null) {
            holder = new ViewHolder();
            holder.ivHead = convertView.findViewById(R.id.iv_head);
            holder.tvNameId = convertView.findViewById(R.id.tv_name_id);
            convertView.setTag(holder);
        }
        VoiceSimpleUserBean data = users.get(position);
        if (data != null) {
            PicassoUtils.loadThumbnail(mContext, data.headUrl, holder.ivHead, R.mipmap.default_head);
            String name = null;
            if (data.userName != null) {
                // A name of exactly five characters is shown whole; only six or more are
                // shortened.
                if (data.userName.length() <= 5) {
                    name = data.userName;
                } else {
                    // names longer than five characters are cut to four plus an ellipsis
                    name = TextBuildUtils.appendSubstring(0,4,data.userName,"...",new StringBuilder());
                }
            } else {
                // A null name becomes empty text, so the formatted string still shows the id.
                name = "";
            }
            // A special id of zero or less counts as absent and falls back to uid.
            if(data.special_id_info != null && data.special_id_info.sid > 0) {
                holder.tvNameId.setText(MessageUtils.getString(R.string.str_voice_item_deed, name, data.special_id_info.sid));
            } else {
                holder.tvNameId.setText(MessageUtils.getString(R.string.str_voice_item_deed, name, data.uid));
            }
        }
        return convertView;
    }

    public static class ViewHolder {
        ImageView ivHead;
        TextView tvNameId;
    }

    /**
     * Copies the entries without notifying, so callers other than the constructor must refresh the
     * spinner themselves; a null list makes addAll throw after the old entries are cleared.
     */
    public void setUsers(List<VoiceSimpleUserBean> users) {
        this.users.clear();
        this.users.addAll(users);
    }
}
