/*
 * Binds the three text options of layout_dialog_room_type_rob_sing to fields. inflate inflates the
 * layout, attaches it only when asked, and calls bind. bind tests ltv_text_antaeus,
 * ltv_text_cancel and ltv_text_fims in that order, and either constructs the binding or throws
 * NullPointerException with the name of the first id that yields null.
 */
package com.cybemex.room_robsing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.cybemex.lib_tools.view.LTextView;
import com.cybemex.room_robsing.R;

/**
 * The three option texts share one type; only their ids map each one to its position.
 */
public final class LayoutDialogRoomTypeRobSingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LTextView ltvTextAntaeus;

  @NonNull
  public final LTextView ltvTextCancel;

  @NonNull
  public final LTextView ltvTextFims;

  public LayoutDialogRoomTypeRobSingBinding(@NonNull ConstraintLayout rootView,
      @NonNull LTextView ltvTextAntaeus,
      @NonNull LTextView ltvTextCancel,
      @NonNull LTextView ltvTextFims) {
    this.rootView = rootView;
    this.ltvTextAntaeus = ltvTextAntaeus;
    this.ltvTextCancel = ltvTextCancel;
    this.ltvTextFims = ltvTextFims;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDialogRoomTypeRobSingBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the root takes no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDialogRoomTypeRobSingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is given to the inflater only for layout params. Attaching is done by addView, and a
    // true attachToParent with a null parent throws NullPointerException there.
    View root = inflater.inflate(R.layout.layout_dialog_room_type_rob_sing, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDialogRoomTypeRobSingBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is set before each test. If ltv_text_antaeus yields null, the break leaves id at
      // R.id.ltv_text_antaeus and the other two are not tested.
      id = R.id.ltv_text_antaeus;
      LTextView ltvTextAntaeus = (LTextView) ViewBindings.a(id, rootView);
      if (ltvTextAntaeus == null) {
        break missingId;
      }

      id = R.id.ltv_text_cancel;
      LTextView ltvTextCancel = (LTextView) ViewBindings.a(id, rootView);
      if (ltvTextCancel == null) {
        break missingId;
      }

      id = R.id.ltv_text_fims;
      LTextView ltvTextFims = (LTextView) ViewBindings.a(id, rootView);
      if (ltvTextFims == null) {
        break missingId;
      }
      // The constructor's three LTextView parameters are positional, so the order here (antaeus,
      // cancel, fims) must match theirs. A root that is not a ConstraintLayout throws
      // ClassCastException at this point.
      return new LayoutDialogRoomTypeRobSingBinding((ConstraintLayout) rootView, ltvTextAntaeus, ltvTextCancel, ltvTextFims);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message ends with the full resource name of the id that broke the block.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
