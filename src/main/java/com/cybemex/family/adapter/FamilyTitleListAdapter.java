/*
 * Binds a list of family title sets. Each row shows the set name, an optional start badge with its
 * source text, and the five rank names of the set. Each row ends in one of three states decided by
 * ownedTitleTypes and selectedTitle, and that state chooses both the radio drawable and the click
 * listener. Clicks on selectable rows go through FamilyTitleClickListener to titleListener, while
 * clicks on rows not owned show a toast.
 */
package com.cybemex.family.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garteria.PicassoUtils;
import com.cybemex.family.R;

import java.util.List;

import cybemex.project.common.family.model.FamilyInfoApiResult;
import cybemex.project.common.family.model.FamilyTitles;
import cybemex.project.common.utils.MessageUtils;

import unnamed.GeneralUtils;
import unnamed.MultiCallback;

public class FamilyTitleListAdapter extends RecyclerView.Adapter<FamilyTitleListAdapter.FamilyTitleListItemViewHolder> {

    /**
     * Raw list whose entries are cast to FamilyTitles.FamilyTitle. It must be non-null once the
     * RecyclerView asks for the count, and null entries are not bound.
     */
    public List titles;

    /**
     * Tested with contains against each title's title_type. It must be non-null when rows are
     * bound.
     */
    public List ownedTitleTypes;

    public MultiCallback titleListener;


    /**
     * Compared by title_type only. When it is null, no row shows the selected mark.
     */
    public FamilyInfoApiResult.FamilyInfoTitleDataItem selectedTitle;

    @Override
    public FamilyTitleListItemViewHolder onCreateViewHolder(ViewGroup parent,
                                                            int viewType) {
        return new FamilyTitleListItemViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_family_title_list_item, parent, false));
    }

    @Override
    public int getItemCount() {
        return titles.size();
    }

    @Override
    public void onBindViewHolder(FamilyTitleListItemViewHolder holder, final int position) {

        FamilyTitles.FamilyTitle familyTitle = (FamilyTitles.FamilyTitle) titles.get(position);
        if (familyTitle != null) {
            holder.bind(familyTitle);
        }

    }

    public interface ButtonInterface {
    }

    public class FamilyTitleListItemViewHolder extends RecyclerView.ViewHolder {

        public final static int DEFAULT_ACTION = 0;

        private ImageView icon;
        private TextView from;
        private RadioButton name;
        private TextView titles;

        // Owning adapter, read by the click listeners.
        final FamilyTitleListAdapter adapter = FamilyTitleListAdapter.this;

        public FamilyTitleListItemViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.icon);
            from = (TextView) itemView.findViewById(R.id.from);
            name = (RadioButton) itemView.findViewById(R.id.name);
            titles = (TextView) itemView.findViewById(R.id.titles);
        }

        public final void bind(FamilyTitles.FamilyTitle familyTitle) {

            // Without a start badge name, the icon and the source label are cleared.
            if (!TextUtils.isEmpty(familyTitle.start_badge_name)) {
                PicassoUtils.loadSimple(icon.getContext(), familyTitle.start_badge_img, icon);
                from.setText(MessageUtils.getString(R.string.string_family_title_open, familyTitle.start_badge_name));
                from.setBackgroundResource(R.drawable.drawable_common_99ffffff);
            } else {
                icon.setImageDrawable(null);
                from.setText(null);
                from.setBackground(null);
            }
            name.setText(familyTitle.title_type_name);
            // With owner A, deputy B, elder C and elite D, the builder holds "1.A  2.B  3.C  4.D
            // 5." before the member name is added.
            StringBuilder sb = new StringBuilder();
            sb.append("1.").append(familyTitle.title_names.owner)
                    .append("  2.").append(familyTitle.title_names.deputy)
                    .append("  3.").append(familyTitle.title_names.elder)
                    .append("  4.").append(familyTitle.title_names.elite)
                    .append("  5.");
            // The builder, the memeber name and a two-space separator go to
            // GeneralUtils.appendTwoStrings, and its returned string becomes the row text.
            String text = GeneralUtils.appendTwoStrings(sb, familyTitle.title_names.memeber, "  ");
            titles.setText(text);

            // Owned sets can be selected. The one matching selectedTitle gets the selected mark,
            // and its click listener is removed.
            if (FamilyTitleListAdapter.this.ownedTitleTypes.contains(familyTitle.title_type)) {
                // Every branch sets both the drawable and the listener, so a recycled row does not
                // keep the previous row's state.
                if (selectedTitle != null && TextUtils.equals(selectedTitle.title_type, familyTitle.title_type)) {
                    name.setButtonDrawable(R.mipmap.ico_family_title_selected);
                    itemView.setOnClickListener(null);
                } else {
                    name.setButtonDrawable(R.mipmap.ico_family_title_select);
                    itemView.setOnClickListener(new FamilyTitleClickListener(this, familyTitle));
                }

            } else {
                // Sets not owned show the unselected drawable and get a listener that only shows a
                // toast.
                name.setButtonDrawable(com.R.drawable.ico_voice_un_selected);
                itemView.setOnClickListener(new DisabledTitleClickListener());
            }

        }

    }
}
