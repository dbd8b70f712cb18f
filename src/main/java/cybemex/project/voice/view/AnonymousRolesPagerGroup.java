/*
 * Shows anonymous roles in a paged grid. The constructor installs a holder creator that inflates
 * one item layout per cell, finds its avatar and name views, and binds each role's localized name
 * and avatar image into them. Taps on an avatar go to the listener set through
 * setOnItemClickedListener. The listener is read when the tap happens, so it can be set or
 * replaced after cells are bound. destroy releases the handler owned by this group.
 */
package cybemex.project.voice.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.R;
import com.garteria.ApkToolKit;
import com.garteria.PicassoUtils;
import com.garteria.view.viewpagergroup.GridViewPagerGroup;
import com.garteria.view.viewpagergroup.GridViewPagerGroupHolderCreator;
import com.mirezo.action.Destroyable;

import de.hdodenhof.circleimageview.CircleImageView;
import cybemex.project.common.utils.SafeHandler;
import cybemex.project.voice.model.AnonymousListResult;

public class AnonymousRolesPagerGroup extends GridViewPagerGroup<AnonymousListResult.AnonymousRole, AnonymousRolesViewHolder>
        implements Destroyable {

    /**
     * Kept from the constructor so the holder creator can inflate item views with the context the
     * group was built with.
     */
    private Context mContext;

    private SafeHandler mSafeHandler = new SafeHandler();

    public interface OnItemClickedListener {
        void onItemClicked(AnonymousListResult.AnonymousRole entity);
    }

    /**
     * Null until setOnItemClickedListener is called; a tap made while it is null does nothing.
     */
    private OnItemClickedListener mOnItemClickedListener;

    public AnonymousRolesPagerGroup(@NonNull Context context) {
        this(context, null);
    }

    public AnonymousRolesPagerGroup(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AnonymousRolesPagerGroup(@NonNull final Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        // Installed in the constructor, so the group has its creator before any outside caller can
        // use it.
        setViewPagerGroupHolderCreator(new GridViewPagerGroupHolderCreator<AnonymousListResult.AnonymousRole, AnonymousRolesViewHolder>() {
            @Override
            public View createViewHolderView() {
                return View.inflate(getHostContext(AnonymousRolesPagerGroup.this), R.layout.layout_item_anonymouts_role, null);
            }

            @Override
            public void onDestroy() {

            }

            @Override
            public AnonymousRolesViewHolder createViewHolder(View view) {
                AnonymousRolesViewHolder holder = new AnonymousRolesViewHolder();
                holder.mImageView = (CircleImageView) view.findViewById(R.id.anonymous_role);
                holder.mTextView = (TextView) view.findViewById(R.id.anonymous_name);
                return holder;
            }

            @Override
            public void onBindViewHolder(AnonymousListResult.AnonymousRole entity, AnonymousRolesViewHolder holder) {
                // Returning early sets no text, image or click listener, so the cell's views keep
                // whatever they held before.
                if (entity == null || holder == null) {
                    return;
                }
                // Only an exact "zh-CN" tag selects name_hans; any other tag, such as "zh-TW" or
                // "en-US", falls through to name_hant.
                String locale = ApkToolKit.getLanguageTag();
                if (TextUtils.equals(locale,"zh-CN")) {
                    holder.mTextView.setText(entity.name_hans);
                } else {
                    holder.mTextView.setText(entity.name_hant);
                }
                String url = entity.avatar;
                PicassoUtils.loadSizedUrl(holder.mImageView, 150, 150, url);
                // The listener is looked up inside the click handler, not at bind time, so a
                // listener set later still receives taps on cells bound earlier.
                holder.mImageView.setOnClickListener(v -> {
                    if (getOnItemClickedListener(AnonymousRolesPagerGroup.this) != null) {
                        getOnItemClickedListener(AnonymousRolesPagerGroup.this).onItemClicked(entity);
                    }
                });
            }
        });
    }

    private static Context getHostContext(AnonymousRolesPagerGroup group) {
        return group.mContext;
    }

    private static OnItemClickedListener getOnItemClickedListener(AnonymousRolesPagerGroup group) {
        return group.mOnItemClickedListener;
    }


    @Override
    public void destroy() {
        mSafeHandler.release();
    }


    public void setOnItemClickedListener(OnItemClickedListener listener) {
        mOnItemClickedListener = listener;
    }

}
