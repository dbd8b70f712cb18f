/*
 * A paged grid of share targets. The constructor chain installs a holder creator that inflates one
 * cell per ShareItem, binds its text and image resources, and puts an FMShareItemClickListener on
 * the image that carries this group and the item. itemClickListener holds the tap callback and may
 * be null. FMRoomShareActivity supplies the data list and a ShareActivityListener.
 */
package com.quavonor.share;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.R;
import com.garteria.view.viewpagergroup.GridViewPagerGroupHolderCreator;
import com.garteria.view.viewpagergroup.ViewPagerGroupHolder;

import cybemex.project.fmroom.model.FMShareBean;
import cybemex.project.fmroom.ui.FMShareViewHolder;
import cybemex.project.fmroom.ui.SharePagerGroupBase;

/**
 * 分享ViewPager
 */
public class FMSharePagerGroup extends SharePagerGroupBase {

    /**
     * 分享项点击回调
     */
    public interface OnItemClickedListener {
        void onItemClicked(FMShareBean.ShareItem shareItem);
    }


    /**
     * 按钮监听
     */
    public OnItemClickedListener itemClickListener;

    /**
     * Accepts null, which clears the listener.
     */
    public void setOnItemClickedListener(@Nullable OnItemClickedListener listener) {
        this.itemClickListener = listener;
    }

    public FMSharePagerGroup(@NonNull Context context) {
        // Each constructor delegates to the three-argument one, so every path installs the holder
        // creator.
        this(context, null);
    }

    public FMSharePagerGroup(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FMSharePagerGroup(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setViewPagerGroupHolderCreator(new GridViewPagerGroupHolderCreator<FMShareBean.ShareItem, FMShareViewHolder>() {
            @Override
            public View createViewHolderView() {
                // Each grid cell is inflated from layout_fm_item_voice_share with no parent.
                return View.inflate(getContext(), R.layout.layout_fm_item_voice_share, null);
            }

            @Override
            public ViewPagerGroupHolder createViewHolder(View itemView) {
                FMShareViewHolder holder = new FMShareViewHolder();
                // Both ids must exist in the cell layout; a missing one leaves a null view that
                // onBindViewHolder would dereference.
                holder.shareImage = (ImageView) itemView.findViewById(R.id.iv_voice_share);
                holder.shareName = (TextView) itemView.findViewById(R.id.tv_voice_share_name);
                return holder;
            }

            @Override
            public void onBindViewHolder(FMShareBean.ShareItem data, FMShareViewHolder holder) {
                // A null item or holder skips binding and leaves the cell unchanged.
                if (data != null && holder != null) {
                    holder.shareName.setText(getResources().getText(data.nameId));
                    holder.shareImage.setImageResource(data.imageId);
                    // A new listener is set on every bind, so a reused cell reports its current
                    // item.
                    holder.shareImage.setOnClickListener(new FMShareItemClickListener(FMSharePagerGroup.this, data));
                }
            }

            @Override
            public void onDestroy() {

            }
        });

    }

}
