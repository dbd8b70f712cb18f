/*
 * Binds family honors, each an icon and a name, into the full honor list item layout, in the same
 * way as the brief adapter but with its own layout. items is assigned directly by the owner and
 * must be set before the list is laid out, since getItemCount reads its size.
 */
package com.cybemex.family.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garteria.PicassoUtils;
import com.cybemex.family.R;

import java.util.List;

import cybemex.project.common.family.model.FamilyHonorBean;

public class FamilyHonorListAdapter extends RecyclerView.Adapter<FamilyHonorListAdapter.FamilyHonorVH> {

    public List<FamilyHonorBean.FamilyHonorInnerBean> items;

    @Override
    public FamilyHonorVH onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_family_honor_list, viewGroup,
                        false);
        // The views are found once when the row is inflated and stored on the holder, whose
        // constructor does no lookup.
        FamilyHonorVH familyHonorVH = new FamilyHonorVH(itemView);
        familyHonorVH.ivIcon = (ImageView) itemView.findViewById(R.id.iv_family_honor_icon);
        familyHonorVH.tvName = (TextView) itemView.findViewById(R.id.tv_family_honor_name);
        return familyHonorVH;
    }

    @Override
    public void onBindViewHolder(FamilyHonorVH viewHolder, int i) {
        FamilyHonorBean.FamilyHonorInnerBean familyHonorInnerBean = items.get(i);
        String imgeUrl = familyHonorInnerBean.imgeUrl;
        // Without a URL the icon is cleared, so a recycled row never keeps an earlier honor's
        // picture.
        if (!TextUtils.isEmpty(imgeUrl)) {
            PicassoUtils.loadSimple(viewHolder.ivIcon.getContext(), imgeUrl, viewHolder.ivIcon);
        } else {
            viewHolder.ivIcon.setImageDrawable(null);
        }
        // The name is set whether or not an icon loads.
        viewHolder.tvName.setText(familyHonorInnerBean.name);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class FamilyHonorVH extends RecyclerView.ViewHolder {
        ImageView ivIcon;
        TextView tvName;

        public FamilyHonorVH(View itemView) {
            super(itemView);
        }
    }
}
