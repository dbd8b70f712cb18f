/*
 * Holds the LinearLayout root of item_award and three children: an ImageView under R.id.award and
 * two TextViews under award_count and award_name. bind checks them in that order, throws a
 * NullPointerException naming the first id whose result was null, and otherwise builds the
 * binding.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.android.firefox.R;

/**
 * Binding class for layout item_award.xml.
 */
public final class ItemAwardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView award;

  /**
   * awardCount and awardName are both TextViews; the constructor's argument order is what
   * separates them.
   */
  @NonNull
  public final TextView awardCount;

  @NonNull
  public final TextView awardName;

  public ItemAwardBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView award,
      @NonNull TextView awardCount,
      @NonNull TextView awardName) {
    this.rootView = rootView;
    this.award = award;
    this.awardCount = awardCount;
    this.awardName = awardName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAwardBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent, nothing attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAwardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Detached inflation; attachToParent true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.item_award, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAwardBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.award;
      ImageView award = (ImageView) ViewBindings.a(id, rootView);
      if (award == null) {
        break missingId;
      }

      id = R.id.award_count;
      TextView awardCount = (TextView) ViewBindings.a(id, rootView);
      if (awardCount == null) {
        break missingId;
      }

      id = R.id.award_name;
      TextView awardName = (TextView) ViewBindings.a(id, rootView);
      if (awardName == null) {
        break missingId;
      }
      // All three results present; the root is cast to LinearLayout here.
      return new ItemAwardBinding((LinearLayout) rootView, award, awardCount, awardName);
    }
    // The id left by the failing step gives the name in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
