/*
 * Binds the single confirm button of layout_dialog_regulation_rob_sing, either by inflating that
 * layout or from an existing root. Both inflate overloads end in bind, which tests lb_confirm and
 * either builds the binding or throws NullPointerException naming that id.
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
import com.cybemex.lib_tools.view.LButton;
import com.cybemex.room_robsing.R;

/**
 * Holds only the confirm button of the regulation dialog, set once by the constructor.
 */
public final class LayoutDialogRegulationRobSingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LButton lbConfirm;

  public LayoutDialogRegulationRobSingBinding(@NonNull ConstraintLayout rootView,
      @NonNull LButton lbConfirm) {
    this.rootView = rootView;
    this.lbConfirm = lbConfirm;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDialogRegulationRobSingBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent, so the returned root has no parent and no layout params taken
    // from one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDialogRegulationRobSingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_dialog_regulation_rob_sing, parent, false);
    // Attaching happens after inflation and before bind, so the root is already inside parent when
    // bind runs. A null parent combined with true here throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDialogRegulationRobSingBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.lb_confirm;
      LButton lbConfirm = (LButton) ViewBindings.a(id, rootView);
      if (lbConfirm == null) {
        break missingId;
      }
      // Once lb_confirm yields a view, the only way left to fail is the cast of a root that is not
      // a ConstraintLayout.
      return new LayoutDialogRegulationRobSingBinding((ConstraintLayout) rootView, lbConfirm);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
