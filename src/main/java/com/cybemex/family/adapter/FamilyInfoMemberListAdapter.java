/*
 * Shows up to 30 family members as list rows, each with an avatar, a name and a title badge, for
 * an AdapterView fed from the public members list. getView inflates a row once, keeps its views in
 * a holder stored as the view's tag, and rebinds that holder on each reuse. The badge text comes
 * from the server-supplied title_name when present, or else from a localized string chosen by the
 * title key. The title key also picks the badge background and text color.
 */
package com.cybemex.family.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garteria.PicassoUtils;
import com.cybemex.family.R;

import java.util.ArrayList;

import cybemex.project.common.family.model.FamilyInfoApiResult;
import cybemex.project.common.utils.MessageUtils;
import cybemex.project.optimize.AppLifecycleDataStore;

public class FamilyInfoMemberListAdapter extends BaseAdapter {

    /**
     * The caller assigns this list. It must be non-null before the adapter is queried, because
     * getCount and getView read it without a check.
     */
    public ArrayList<FamilyInfoApiResult.FamilyInfoMember> members;

    @Override
    public int getCount() {
        // Caps the rows at 30. A list of 45 members shows only positions 0–29, a list of 12 shows
        // all 12, and an empty list shows no rows.
        return Math.min(members.size(), 30);
    }

    @Override
    public Object getItem(int position) {
        return members.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so an id names a slot in the list, not a member.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View itemView = convertView;
        FamilyInfoShortListViewHolder viewHolder;
        // Row views are inflated once and the holder is saved as the tag. A recycled convertView
        // returns its holder from the tag, which avoids the findViewById lookups.
        if (itemView == null) {
            itemView = View.inflate(parent.getContext(), R.layout.layout_item_family_info_members, null);
            viewHolder = new FamilyInfoShortListViewHolder(itemView);
            viewHolder.mImageView = itemView.findViewById(R.id.id_family_info_short_list_item_image);
            viewHolder.mTitle = itemView.findViewById(R.id.id_family_info_short_list_item_title);
            viewHolder.mName = itemView.findViewById(R.id.id_family_info_short_list_item_name);
            itemView.setTag(viewHolder);
        } else {
            viewHolder = (FamilyInfoShortListViewHolder) itemView.getTag();
        }
        FamilyInfoApiResult.FamilyInfoMember member = members.get(position);
        AppLifecycleDataStore.INSTANCE.bindPlainName(viewHolder.mName,member.user_id,member.name);
        // The default head mipmap is passed along with the member's image URL.
        PicassoUtils.loadThumbnail(viewHolder.mImageView.getContext(), member.image, viewHolder.mImageView, com.R.mipmap.default_head);
        String title = member.title;
        String title_name = member.title_name;
        // Visibility is reset first because a recycled row may still be hidden from the member it
        // showed before.
        viewHolder.mTitle.setVisibility(View.VISIBLE);
        // If title_name is present, it is the badge text and title only chooses the styling. If
        // title is empty or equals "memeber", the badge is made INVISIBLE, which keeps its space
        // in the row.
        if (!TextUtils.isEmpty(title_name)) {
            if (!TextUtils.isEmpty(title) && !TextUtils.equals(title, "memeber")) {
                // The shared color is set before the owner branch overrides it. This way an
                // owner's color never carries over to a reused row.
                viewHolder.mTitle.setTextColor(Color.parseColor("#FD96FF"));
                if (TextUtils.equals(title, "owner")) {
                    viewHolder.mTitle.setBackgroundResource(R.mipmap.ico_family_owner_bg);
                    viewHolder.mTitle.setTextColor(Color.parseColor("#FFE954"));
                } else if (TextUtils.equals(title, "deputy")) {
                    viewHolder.mTitle.setBackgroundResource(R.mipmap.ico_family_member_bg);
                } else if (TextUtils.equals(title, "elder")) {
                    viewHolder.mTitle.setBackgroundResource(R.mipmap.ico_family_member_bg);
                } else {
                    viewHolder.mTitle.setBackgroundResource(R.mipmap.ico_family_member_bg);
                }
                viewHolder.mTitle.setText(title_name);
            } else {
                viewHolder.mTitle.setVisibility(View.INVISIBLE);
            }
        } else {
            // Without title_name, a known title key picks a localized label and a background. For
            // example, "elite" gives string_family_elite on the member background. An unknown key
            // such as "admin" makes the badge GONE, while an empty key leaves it INVISIBLE.
            if (TextUtils.isEmpty(title)) {
                viewHolder.mTitle.setVisibility(View.INVISIBLE);
            } else {
                viewHolder.mTitle.setTextColor(Color.parseColor("#FD96FF"));
                if (TextUtils.equals(title, "owner")) {
                    viewHolder.mTitle.setText(MessageUtils.getString(com.R.string.string_family_boss));
                    viewHolder.mTitle.setBackgroundResource(R.mipmap.ico_family_owner_bg);
                    viewHolder.mTitle.setTextColor(Color.parseColor("#FFE954"));
                } else if (TextUtils.equals(title, "deputy")) {
                    viewHolder.mTitle.setText(MessageUtils.getString(com.R.string.string_family_deputy));
                    viewHolder.mTitle.setBackgroundResource(R.mipmap.ico_family_member_bg);
                } else if (TextUtils.equals(title, "elder")) {
                    viewHolder.mTitle.setText(MessageUtils.getString(com.R.string.string_family_elder));
                    viewHolder.mTitle.setBackgroundResource(R.mipmap.ico_family_member_bg);
                } else if (TextUtils.equals(title, "elite")) {
                    viewHolder.mTitle.setText(MessageUtils.getString(com.R.string.string_family_elite));
                    viewHolder.mTitle.setBackgroundResource(R.mipmap.ico_family_member_bg);
                } else {
                    viewHolder.mTitle.setVisibility(View.GONE);
                }
            }
        }
        return itemView;
    }

    /**
     * The holder is used only as a field container kept in the view tag. It is never handed to a
     * RecyclerView here.
     */
    public static class FamilyInfoShortListViewHolder extends RecyclerView.ViewHolder {

        public ImageView mImageView;

        public TextView mTitle;

        public TextView mName;

        public FamilyInfoShortListViewHolder(View itemView) {
            super(itemView);
        }
    }
}
