/*
 * Binds item_season_awards: a LinearLayout root with a TextView under content, an ImageView under
 * icon and a RecyclerView under item_award. FireFoxSeasonAwardsListAdapter inflates this same
 * layout but calls findViewById for these three ids itself instead of calling bind, so it skips
 * the null checks done here.
 */
package com.android.firefox.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.android.firefox.R;

/**
 * Binding class for layout item_season_awards.xml.
 */
public final class ItemSeasonAwardsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView content;

  @NonNull
  public final ImageView icon;

  /**
   * RecyclerView under R.id.item_award, the same id the adapter stores as awardList and gives a
   * new adapter and layout manager on each bind.
   */
  @NonNull
  public final RecyclerView itemAward;

  public ItemSeasonAwardsBinding(@NonNull LinearLayout rootView,
      @NonNull TextView content,
      @NonNull ImageView icon,
      @NonNull RecyclerView itemAward) {
    this.rootView = rootView;
    this.content = content;
    this.icon = icon;
    this.itemAward = itemAward;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSeasonAwardsBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, nothing attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSeasonAwardsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached; optional addView needs a parent.
    View root = inflater.inflate(R.layout.item_season_awards, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSeasonAwardsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.content;
      TextView content = (TextView) ViewBindings.a(id, rootView);
      if (content == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = (ImageView) ViewBindings.a(id, rootView);
      if (icon == null) {
        break missingId;
      }

      id = R.id.item_award;
      RecyclerView itemAward = (RecyclerView) ViewBindings.a(id, rootView);
      if (itemAward == null) {
        break missingId;
      }
      // All three results non-null, checked in the order content, icon, item_award.
      return new ItemSeasonAwardsBinding((LinearLayout) rootView, content, icon, itemAward);
    }
    // The first null id's name goes into the NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
