/*
 * Binds layout_dialog_rob_sing_search, a dialog with two buttons and an LEditText, to typed
 * fields. inflate inflates the layout, optionally attaches it to a parent, and hands the root to
 * bind. bind tests lb_bllck, lb_confirm and let_import_room in that order, and either returns the
 * binding or throws NullPointerException naming the first id that yields null.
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
import com.cybemex.lib_tools.view.LEditText;
import com.cybemex.room_robsing.R;

/**
 * lbBllck and lbConfirm share a type, so only their ids decide which button is which.
 */
public final class LayoutDialogRobSingSearchBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LButton lbBllck;

  @NonNull
  public final LButton lbConfirm;

  @NonNull
  public final LEditText letImportRoom;

  public LayoutDialogRobSingSearchBinding(@NonNull ConstraintLayout rootView,
      @NonNull LButton lbBllck,
      @NonNull LButton lbConfirm,
      @NonNull LEditText letImportRoom) {
    this.rootView = rootView;
    this.lbBllck = lbBllck;
    this.lbConfirm = lbConfirm;
    this.letImportRoom = letImportRoom;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDialogRobSingSearchBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent, so the returned root has no parent and no layout params taken
    // from one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDialogRobSingSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach; attaching, when asked for, is done by addView, and
    // parent must then be non-null.
    View root = inflater.inflate(R.layout.layout_dialog_rob_sing_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDialogRobSingSearchBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is set before each test so that a break leaves it naming the step that failed. If
      // lb_bllck yields null, neither lb_confirm nor let_import_room is tested.
      id = R.id.lb_bllck;
      LButton lbBllck = (LButton) ViewBindings.a(id, rootView);
      if (lbBllck == null) {
        break missingId;
      }

      id = R.id.lb_confirm;
      LButton lbConfirm = (LButton) ViewBindings.a(id, rootView);
      if (lbConfirm == null) {
        break missingId;
      }

      id = R.id.let_import_room;
      // Cast to LEditText, matching the letImportRoom field; a view of another class under
      // let_import_room throws ClassCastException.
      LEditText letImportRoom = (LEditText) ViewBindings.a(id, rootView);
      if (letImportRoom == null) {
        break missingId;
      }
      // The two LButton arguments sit side by side, so swapping them here or in the constructor
      // would still compile but fill the wrong fields.
      return new LayoutDialogRobSingSearchBinding((ConstraintLayout) rootView, lbBllck, lbConfirm, letImportRoom);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The failed id becomes its full resource name in the message. For example, a layout without
    // let_import_room reports that name after both buttons were found.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
