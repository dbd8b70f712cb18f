/*
 * Share panel in a view pager group: the constructor installs a holder creator that inflates one
 * share item layout per entry, binds each ShareItem's name and icon from resource ids, and
 * attaches a ShareItemClickListener carrying this group and the item. Callers register an
 * OnItemClickedListener through the setter, and destroy() releases the handler.
 */
package cybemex.werewolf.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garteria.view.viewpagergroup.GridViewPagerGroupHolderCreator;
import com.garteria.view.viewpagergroup.ViewPagerGroupHolder;
import com.mirezo.action.Destroyable;
import com.calmelix.R;

import cybemex.project.common.utils.SafeHandler;
import cybemex.project.fmroom.model.FMShareBean;
import cybemex.project.fmroom.ui.FMShareViewHolder;
import cybemex.project.fmroom.ui.SharePagerGroupBase;

/*#######################   ViewPager相关     #######################*/
public class WerewolfShareViewPagerGroup extends SharePagerGroupBase implements Destroyable {
    /**
     * Kept so the holder creator can inflate item layouts with the same context.
     */
    private Context mContext;
    /**
     * Null until setOnItemClickedListener is called; it is package-private, so classes in this
     * package can read it.
     */
    OnItemClickedListener mOnItemClickedListener;
    private SafeHandler mSafeHandler = new SafeHandler();

    public WerewolfShareViewPagerGroup(@NonNull Context context) {
        this(context, null);
    }

    public WerewolfShareViewPagerGroup(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WerewolfShareViewPagerGroup(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        setViewPagerGroupHolderCreator(new GridViewPagerGroupHolderCreator<FMShareBean.ShareItem, FMShareViewHolder>() {
            @Override
            public View createViewHolderView() {
                return View.inflate(mContext, R.layout.layout_werewolf_item_share, null);
            }

            @Override
            public ViewPagerGroupHolder createViewHolder(View view) {
                FMShareViewHolder viewHolder = new FMShareViewHolder();
                viewHolder.shareImage = view.findViewById(R.id.iv_voice_share);
                viewHolder.shareName = view.findViewById(R.id.tv_voice_share_name);
                return viewHolder;
            }

            @Override
            public void onBindViewHolder(FMShareBean.ShareItem data, FMShareViewHolder holder) {
                // Skips binding when either the item or the holder is null, leaving the holder's
                // views as they were.
                if (data != null && holder != null) {
                    // nameId and imageId are resource ids, resolved through this view's resources.
                    holder.shareName.setText(getResources().getText(data.nameId));
                    holder.shareImage.setImageResource(data.imageId);
                    // A new listener is set on every bind, replacing the one from any earlier item
                    // bound to this holder.
                    holder.shareImage.setOnClickListener(new ShareItemClickListener(WerewolfShareViewPagerGroup.this, data));
                }
            }

            @Override
            public void onDestroy() {
            }
        });
    }


    public void setOnItemClickedListener(OnItemClickedListener listener) {
        mOnItemClickedListener = listener;
    }

    public interface OnItemClickedListener {
        void onItemClicked(FMShareBean.ShareItem item);
    }

    @Override
    public void destroy() {
        mSafeHandler.release();
    }
}
