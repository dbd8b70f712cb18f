/*
 * Holds typed references to the views of dialog_firefox_energy: a LinearLayout root plus a
 * FrameLayout, three TextViews and an ImageView. Both inflate overloads end in bind, which passes
 * each child id with the root to ViewBindings.a in a fixed order and either builds the binding or
 * throws naming the first id whose result was null. Every field is final and set only by the
 * constructor, so a binding, once built, always refers to the same views.
 */
package com.android.firefox.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.android.firefox.R;

/**
 * Binding class for layout dialog_firefox_energy.xml.
 */
public final class DialogFirefoxEnergyBinding implements ViewBinding {
  /**
   * The layout's root, returned by getRoot; bind casts the passed view to LinearLayout, so a root
   * of another class throws ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * FrameLayout under R.id.close; the same id name is cast to Button in the user and room list
   * bindings, so the type holds for this layout only.
   */
  @NonNull
  public final FrameLayout close;

  @NonNull
  public final TextView ltvEnergyConfirm;

  @NonNull
  public final TextView ltvEnergyStatus;

  @NonNull
  public final ImageView ltvEnergyStatusIcon;

  @NonNull
  public final TextView tvEnergyTitle2;

  /**
   * Stores the arguments as given with no checks; the NonNull annotations are not enforced at run
   * time, so callers other than bind must pass non-null views themselves.
   */
  public DialogFirefoxEnergyBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout close,
      @NonNull TextView ltvEnergyConfirm,
      @NonNull TextView ltvEnergyStatus,
      @NonNull ImageView ltvEnergyStatusIcon,
      @NonNull TextView tvEnergyTitle2) {
    this.rootView = rootView;
    this.close = close;
    this.ltvEnergyConfirm = ltvEnergyConfirm;
    this.ltvEnergyStatus = ltvEnergyStatus;
    this.ltvEnergyStatusIcon = ltvEnergyStatusIcon;
    this.tvEnergyTitle2 = tvEnergyTitle2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFirefoxEnergyBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root is inflated detached and its layout attributes are not
    // resolved against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFirefoxEnergyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false and adds the view afterwards, so the returned binding
    // wraps the layout's own root rather than the parent; attachToParent true with a null parent
    // throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.dialog_firefox_energy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFirefoxEnergyBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets every null result jump to one error path; id always holds the last id
    // tried, which is the one that gave null.
    missingId: {
      id = R.id.close;
      FrameLayout close = (FrameLayout) ViewBindings.a(id, rootView);
      if (close == null) {
        break missingId;
      }

      id = R.id.ltv_energy_confirm;
      TextView ltvEnergyConfirm = (TextView) ViewBindings.a(id, rootView);
      if (ltvEnergyConfirm == null) {
        break missingId;
      }

      id = R.id.ltv_energy_status;
      TextView ltvEnergyStatus = (TextView) ViewBindings.a(id, rootView);
      if (ltvEnergyStatus == null) {
        break missingId;
      }

      id = R.id.ltv_energy_status_icon;
      ImageView ltvEnergyStatusIcon = (ImageView) ViewBindings.a(id, rootView);
      if (ltvEnergyStatusIcon == null) {
        break missingId;
      }

      id = R.id.tv_energy_title_2;
      TextView tvEnergyTitle2 = (TextView) ViewBindings.a(id, rootView);
      if (tvEnergyTitle2 == null) {
        break missingId;
      }
      // Reached only when all five results were non-null.
      return new DialogFirefoxEnergyBinding((LinearLayout) rootView, close, ltvEnergyConfirm, ltvEnergyStatus, ltvEnergyStatusIcon, tvEnergyTitle2);
    }
    // getResourceName turns the failing id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
