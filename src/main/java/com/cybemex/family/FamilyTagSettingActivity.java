/*
 * Lists family tags in a two-column grid and sets up a single action button for the selected tag.
 * onCreate binds the views and requests the tag list through ApiManager with FamilyTagApiCallback.
 * setTags installs or refreshes the adapter, then recomputes which tag is selected and which has a
 * sort position, and that decides whether the button offers use or cancel.
 */
package com.cybemex.family;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.cybemex.family.adapter.FamilyTagsAdapter;

import java.util.List;

import cybemex.project.common.activity.SafeActivity;
import cybemex.project.common.family.model.FamilyTags;
import cybemex.project.common.manager.ApiManager;
import cybemex.project.common.tool.WrapContentGridLayoutManager;

import unnamed.DispatchRunnable10;
import unnamed.FamilyTagApiCallback;
import unnamed.FamilyTagSettingClickListener;

public class FamilyTagSettingActivity extends SafeActivity {
    public static final int DEFAULT_FLAG = 0;

    public TextView resultText;
    public RecyclerView titleList;
    public TextView useButton;
    public FamilyTagsAdapter tagsAdapter;
    public List tags;
    /**
     * Both indexes are -1 when no tag matches. setTags recomputes them on every call.
     */
    public int selectedIndex = -1;
    public int sortIndex = -1;

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_family_tag_activity);
        initFulScreenWindow();
        ImageView backImageView = findViewById(R.id.back);
        backImageView.setOnClickListener(v -> {
            finish();
        });
        resultText = findViewById(R.id.result);
        titleList = findViewById(R.id.title_list);
        useButton = findViewById(R.id.use);
        ApiManager.getGroupTagsList(new FamilyTagApiCallback(this, 0));
    }

    public final void setTags(List tags) {
        this.tags = tags;
        // The first call creates the adapter and the grid layout manager. Later calls only swap
        // the list and notify, keeping the RecyclerView setup.
        if (tagsAdapter == null) {
            tagsAdapter = new FamilyTagsAdapter();
            tagsAdapter.tags = tags;
            tagsAdapter.onTagSelected = new DispatchRunnable10(this, 29);
            titleList.setLayoutManager(new WrapContentGridLayoutManager(this, 2));
            titleList.setAdapter(tagsAdapter);
        } else {
            tagsAdapter.tags = tags;
            tagsAdapter.notifyDataSetChanged();
        }
        // Everything is hidden and reset first, so a refreshed list never keeps the button state
        // from the previous one.
        resultText.setVisibility(View.GONE);
        useButton.setVisibility(View.GONE);
        selectedIndex = -1;
        sortIndex = -1;
        // A null tag list leaves both indexes at -1. When several tags match, the last one wins
        // because the loop overwrites the index.
        if (this.tags != null) {
            for (int i = 0; i < this.tags.size(); i++) {
                if (((FamilyTags.FamilyTag) this.tags.get(i)).select) {
                    selectedIndex = i;
                }
                if (((FamilyTags.FamilyTag) this.tags.get(i)).sort >= 0) {
                    sortIndex = i;
                }
            }
        }
        // Example: if tag 1 is both selected and has sort 0, the button offers cancel with
        // listener code 1. If tag 2 is selected while tag 1 holds sort 0, it offers use with code
        // 2. With no selected tag, neither branch runs and the button stays hidden.
        if (sortIndex >= 0 && selectedIndex == sortIndex) {
            useButton.setVisibility(View.VISIBLE);
            useButton.setText(com.R.string.str_dress_cancel);
            useButton.setBackgroundResource(com.R.drawable.drawable_common_8659f2_100dp);
            useButton.setOnClickListener(new FamilyTagSettingClickListener(this, 1));
        } else if (selectedIndex >= 0) {
            useButton.setVisibility(View.VISIBLE);
            useButton.setText(com.R.string.str_bounty_use_immediately);
            useButton.setBackgroundResource(R.drawable.ico_family_level_bg);
            useButton.setOnClickListener(new FamilyTagSettingClickListener(this, 2));
        }
    }


}
