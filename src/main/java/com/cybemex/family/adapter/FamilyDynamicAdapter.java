/*
 * Shows a family activity feed in which each entry has a poster avatar and name, optional text, an
 * optional photo grid and a date header. onBindViewHolder reads FamilyFeedListBean.Datas items and
 * shows the date header only where the day changes from the previous item. It sets the text's line
 * limit by whether the entry has photos. Text containing "http" is styled through a shared
 * SpanUtils instance created on first use. An avatar click opens the poster's profile through the
 * context of the fragment held by the listener field, which the owner sets.
 */
package com.cybemex.family.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.garteria.view.ExpandableTextView;
import com.garteria.view.ScreenUtils;
import com.garteria.view.WrappableGridLayoutManager;
import com.cybemex.family.utils.SpanUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import cybemex.project.common.activity.PersonalInfoActivity;
import cybemex.project.common.family.model.FamilyFeedListBean;
import cybemex.project.common.utils.MessageUtils;
import cybemex.project.common.view.HeadDecorView;
import cybemex.project.common.view.VipNameView;
import cybemex.project.optimize.AppLifecycleDataStore;

import unnamed.FamilyDynamicRefreshListener;

public class FamilyDynamicAdapter extends RecyclerView.Adapter<FamilyDynamicAdapter.ViewHolder> {

    /**
     * Raw list shared with the caller; items must be FamilyFeedListBean.Datas in display order,
     * since the date header compares each with the one before it.
     */
    public List items;
    /**
     * Needed for avatar clicks, which do nothing while it is null.
     */
    public FamilyDynamicRefreshListener listener;
    public final Context context;

    public FamilyDynamicAdapter(FragmentActivity context, ArrayList items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public FamilyDynamicAdapter.ViewHolder onCreateViewHolder(
            ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(com.cybemex.family.R.layout.layout_family_daynamic_item, viewGroup,
                        false);
        ViewHolder viewHolder = new ViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        FamilyFeedListBean.Datas datas = (FamilyFeedListBean.Datas) items.get(i);
        // created_at is passed to Date, so it is read as milliseconds since the epoch.
        long time = datas.created_at;
        // The formatter uses the default locale and time zone, so which entries share a day
        // depends on the device's time zone.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy.MM.dd");
        String ymd = formatter.format(new Date(time));
        // The header shows on the first item and after that only when the day differs from the
        // previous item. For example, three items on days D, D and D+1 show headers at positions 0
        // and 2 and hide the one at position 1.
        if (i == 0) {
            ViewHolder.getLtvTime(viewHolder).setVisibility(View.VISIBLE);
        } else {
            long time1 = ((FamilyFeedListBean.Datas) items.get(i - 1)).created_at;
            String ymd1 = formatter.format(new Date(time1));
            if (TextUtils.equals(ymd1, ymd)) {
                ViewHolder.getLtvTime(viewHolder).setVisibility(View.GONE);
            } else {
                ViewHolder.getLtvTime(viewHolder).setVisibility(View.VISIBLE);
            }
        }
        // The text is set even when the header is hidden, so only the visibility chosen above
        // decides what shows.
        ViewHolder.getLtvTime(viewHolder).setText(ymd);
        ViewHolder.getUserHead(viewHolder).setUserSex(-1);
        ViewHolder.getUserHead(viewHolder).setUserHeadImageUrl(datas.poster.image);
        ViewHolder.getUserName(viewHolder).setText(datas.poster.name);

        // Width left for text after four 15dp gaps and a 90dp column. If dpToPx(15) gives 45 and
        // dpToPx(90) gives 270, a screen width of 1080 leaves 1080 - 180 - 270 = 630.
        int maxTextWidth = ScreenUtils.getScreenWidth() - ScreenUtils.dpToPx(15.0F) * 4 - ScreenUtils.dpToPx(90.0F);

        List<FamilyFeedListBean.Pictures> pictures = datas.pictures;
        if (pictures != null && pictures.size() > 0) {//有图的状态
            ViewHolder.getEtvFamilyText(viewHolder).setMaxLines(2);
            ViewHolder.getEtvFamilyText(viewHolder).originalMaxWidth = maxTextWidth;
            ViewHolder.getTvFamilyDynamicPhotos(viewHolder).setVisibility(View.VISIBLE);
            // A new three-column layout manager and PhotoWallAdapter are set on each bind, so the
            // grid shows this entry's pictures and not those of a recycled row.
            ViewHolder.getTvFamilyDynamicPhotos(viewHolder).setLayoutManager(new WrappableGridLayoutManager(context, 3));
            // Only the picture URLs are passed on, in their original order.
            ArrayList<String> list = new ArrayList();
            for (int j = 0; j < datas.pictures.size(); j++) {
                list.add(datas.pictures.get(j).url);
            }
            PhotoWallAdapter adapter = new PhotoWallAdapter(context, true, list);
            ViewHolder.getTvFamilyDynamicPhotos(viewHolder).setAdapter(adapter);
        } else {//无图片状态
            ViewHolder.getEtvFamilyText(viewHolder).setMaxLines(4);
            ViewHolder.getEtvFamilyText(viewHolder).originalMaxWidth = maxTextWidth;
            ViewHolder.getTvFamilyDynamicPhotos(viewHolder).setVisibility(View.GONE);
        }

        if (TextUtils.isEmpty(datas.text)) {
            ViewHolder.getEtvFamilyText(viewHolder).setVisibility(View.GONE);
        } else {
            ViewHolder.getEtvFamilyText(viewHolder).setVisibility(View.VISIBLE);
            ViewHolder.getEtvFamilyText(viewHolder).setCloseInNewLine(true);
            ViewHolder.getEtvFamilyText(viewHolder).setOpenInNewLine(true);
            int colorYellow = ContextCompat.getColor(context, R.color.color_FFDB7E);
            ViewHolder.getEtvFamilyText(viewHolder).setOpenSuffixColor(colorYellow);
            ViewHolder.getEtvFamilyText(viewHolder).setCloseSuffixColor(colorYellow);
            ViewHolder.getEtvFamilyText(viewHolder).setOriginalText(datas.text);
            // Text with "http" anywhere in it takes the link path, which sets the shared typeface
            // and applies URL spans; only the other branch sets the plain color and default
            // typeface.
            if (datas.text.contains("http")) {
                ViewHolder.getEtvFamilyText(viewHolder).setTypeface(AppLifecycleDataStore.INSTANCE.getTypeface());
                // lazily create the shared SpanUtils instance
                if (SpanUtils.instance == null) {
                    // The second null check inside the lock stops two threads that both saw null
                    // from each creating an instance. The instance is given the application
                    // context rather than the activity.
                    synchronized (SpanUtils.class) {
                        if (SpanUtils.instance == null) {
                            SpanUtils.instance = new SpanUtils(context.getApplicationContext());
                        }
                    }
                }
                SpanUtils.instance.applyUrlSpan(ViewHolder.getEtvFamilyText(viewHolder));
            } else {
                ViewHolder.getEtvFamilyText(viewHolder).setTextColor(ContextCompat.getColor(context, R.color.color_B3FFFFFF));
                ViewHolder.getEtvFamilyText(viewHolder).setTypeface(Typeface.DEFAULT);
            }
        }
        // Feed type 2 replaces the text with a fixed string and forces the view visible, even when
        // datas.text is empty; it runs after the text branch, so it overrides it.
        if (datas.feed_type == 2) {
            ViewHolder.getEtvFamilyText(viewHolder).setVisibility(View.VISIBLE);
            ViewHolder.getEtvFamilyText(viewHolder).setOriginalText(MessageUtils.getString(com.cybemex.family.R.string.string_family_members_music));
        }

        // A new listener on each bind captures this entry's data, so the profile opened belongs to
        // the poster currently shown.
        ViewHolder.getUserHead(viewHolder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    String id = datas.poster.user_id;
                    // The profile is launched with the context of the listener's fragment, not the
                    // adapter's context.
                    PersonalInfoActivity.Launch(listener.fragment.getContext(), id);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        if(items != null) {
            return items.size();
        } else {
            return 0;
        }
    }

    /**
     * Views are looked up once per inflated row; the static getters give the adapter access to
     * them.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView mLtvTime;
        private final HeadDecorView mUserHead;
        private final RecyclerView mTvFamilyDynamicPhotos;
        private final ExpandableTextView mEtvFamilyText;
        private final VipNameView mUserName;

        public ViewHolder(View view) {
            super(view);
            mLtvTime = view.findViewById(com.cybemex.family.R.id.ltv_time);
            mUserHead = view.findViewById(com.cybemex.family.R.id.user_head);
            mUserName = view.findViewById(com.cybemex.family.R.id.user_name);
            mEtvFamilyText = view.findViewById(com.cybemex.family.R.id.etv_family_text);
            mTvFamilyDynamicPhotos = view.findViewById(com.cybemex.family.R.id.tv_family_dynamic_photos);
        }

        public static TextView getLtvTime(ViewHolder holder) {
            return holder.mLtvTime;
        }

        public static HeadDecorView getUserHead(ViewHolder holder) {
            return holder.mUserHead;
        }

        public static VipNameView getUserName(ViewHolder holder) {
            return holder.mUserName;
        }

        public static ExpandableTextView getEtvFamilyText(ViewHolder holder) {
            return holder.mEtvFamilyText;
        }

        public static RecyclerView getTvFamilyDynamicPhotos(ViewHolder holder) {
            return holder.mTvFamilyDynamicPhotos;
        }
    }

    public interface OnItemListener {

    }
}
