/*
 * All constructors chain to the three-argument one, which installs a holder creator. The creator
 * inflates the share item layout for each cell, finds its image and name views, and binds each
 * ShareItem: the name comes from a string resource, the image from a drawable resource, and a
 * click listener is set on the image. That listener reads mOnItemClickedListener when the click
 * happens, so a listener set after binding is still called.
 */
package cybemex.project.fmroom.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.R;
import com.garteria.view.viewpagergroup.GridViewPagerGroup;
import com.garteria.view.viewpagergroup.GridViewPagerGroupHolderCreator;
import com.garteria.view.viewpagergroup.ViewPagerGroupHolder;
import com.mirezo.action.Destroyable;

import cybemex.project.common.utils.SafeHandler;
import cybemex.project.fmroom.model.FMShareBean;

/**
 * Grid pager of share items. A click is reported through a listener that is told which item was
 * clicked.
 */
public class FMShareViewPagerGroup extends GridViewPagerGroup<FMShareBean.ShareItem, FMShareViewHolder> implements Destroyable {

    /**
     * May be null, in which case clicks are ignored.
     */
    private OnItemClickedListener mOnItemClickedListener;
    private SafeHandler mSafeHandler = new SafeHandler();
    private Context mContext;

    public FMShareViewPagerGroup(@NonNull Context context) {
        this(context, null);
    }

    public FMShareViewPagerGroup(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FMShareViewPagerGroup(@NonNull final Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        setViewPagerGroupHolderCreator(new GridViewPagerGroupHolderCreator<FMShareBean.ShareItem, FMShareViewHolder>() {

            @Override
            public ViewPagerGroupHolder createViewHolder(View contentView) {
                FMShareViewHolder holder = new FMShareViewHolder();
                holder.shareImage = contentView.findViewById(R.id.iv_voice_share);
                holder.shareName = contentView.findViewById(R.id.tv_voice_share_name);
                return holder;
            }

            @Override
            public View createViewHolderView() {
                // Inflated without a parent, so no layout params from a parent are applied at
                // inflate time.
                return View.inflate(mContext, R.layout.layout_fm_item_voice_share, null);
            }

            @Override
            public void onBindViewHolder(FMShareBean.ShareItem data, FMShareViewHolder holder) {
                // Skips binding when either argument is null, leaving the views as they were.
                if (data == null || holder == null) {
                    return;
                }
                holder.shareName.setText(getResources().getText(data.nameId));
                holder.shareImage.setImageResource(data.imageId);
                // Only the image is clickable. A new listener on each bind captures this item, so
                // a rebound cell reports its new item.
                holder.shareImage.setOnClickListener(new ShareItemClickListener(data));
            }

            @Override
            public void onDestroy() {

            }
        });
    }

    private final class ShareItemClickListener implements View.OnClickListener {

        private final FMShareBean.ShareItem mData;

        public ShareItemClickListener(FMShareBean.ShareItem data) {
            mData = data;
        }

        @Override
        public void onClick(View v) {
            if (mOnItemClickedListener != null) {
                mOnItemClickedListener.onItemClicked(mData);
            }
        }
    }

    /**
     * Releases the SafeHandler; the holder creator's onDestroy does nothing.
     */
    @Override
    public void destroy() {
        mSafeHandler.release();
    }

    /**
     * Replaces any earlier listener; null turns click reporting off.
     */
    public void setOnItemClickedListener(OnItemClickedListener listener) {
        this.mOnItemClickedListener = listener;
    }

    public interface OnItemClickedListener {
        void onItemClicked(FMShareBean.ShareItem item);
    }
}
