/*
 * Binds item_introduce_type_two: a LinearLayout root with an ImageView under introduce_iv and
 * TextViews under introduce_title_tv and introduce_tv. bind checks those three ids in that order
 * and throws a NullPointerException naming the first that gives null; with all present it returns
 * a binding whose final fields never change.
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
 * Binding class for layout item_introduce_type_two.xml.
 */
public final class ItemIntroduceTypeTwoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView introduceIv;

  /**
   * introduceTitleTv and introduceTv are both TextViews, separated only by argument order in
   * bind's constructor call.
   */
  @NonNull
  public final TextView introduceTitleTv;

  @NonNull
  public final TextView introduceTv;

  public ItemIntroduceTypeTwoBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView introduceIv,
      @NonNull TextView introduceTitleTv,
      @NonNull TextView introduceTv) {
    this.rootView = rootView;
    this.introduceIv = introduceIv;
    this.introduceTitleTv = introduceTitleTv;
    this.introduceTv = introduceTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemIntroduceTypeTwoBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemIntroduceTypeTwoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Detached inflation; addView only when attachToParent is true, which requires a parent.
    View root = inflater.inflate(R.layout.item_introduce_type_two, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemIntroduceTypeTwoBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.introduce_iv;
      ImageView introduceIv = (ImageView) ViewBindings.a(id, rootView);
      if (introduceIv == null) {
        break missingId;
      }

      id = R.id.introduce_title_tv;
      TextView introduceTitleTv = (TextView) ViewBindings.a(id, rootView);
      if (introduceTitleTv == null) {
        break missingId;
      }

      id = R.id.introduce_tv;
      TextView introduceTv = (TextView) ViewBindings.a(id, rootView);
      if (introduceTv == null) {
        break missingId;
      }
      // All three results non-null; the root must be a LinearLayout.
      return new ItemIntroduceTypeTwoBinding((LinearLayout) rootView, introduceIv, introduceTitleTv, introduceTv);
    }
    // The id of the failing step becomes the resource name in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
