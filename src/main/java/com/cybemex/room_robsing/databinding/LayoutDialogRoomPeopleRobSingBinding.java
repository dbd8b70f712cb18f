/*
 * Binds layout_dialog_room_people_rob_sing, whose root is a plain LinearLayout. It holds two
 * TextViews for affirm and cancel, a NumberPicker, and two views kept as plain View. inflate
 * builds the layout and calls bind. bind tests five ids in order, from ltv_rob_sing_peoople_affirm
 * to user_sex_view, and throws NullPointerException naming the first one that yields null.
 */
package com.cybemex.room_robsing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.cybemex.room_robsing.R;
import cybemex.project.view.NumberPicker;

/**
 * All six fields are final and set only by the constructor, so the binding keeps the same views
 * for its lifetime.
 */
public final class LayoutDialogRoomPeopleRobSingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Platform TextView rather than an L-prefixed type, so bind's cast accepts any TextView subclass
   * under this id.
   */
  @NonNull
  public final TextView ltvRobSingPeoopleAffirm;

  @NonNull
  public final TextView ltvRobSingPeoopleCancle;

  /**
   * This is cybemex.project.view.NumberPicker, the class imported above, not
   * android.widget.NumberPicker. A platform picker under np_people would throw ClassCastException
   * in bind.
   */
  @NonNull
  public final NumberPicker npPeople;

  /**
   * Kept as a plain View along with userSexView, so bind applies no cast to either, and any view
   * class under user_head_view is accepted.
   */
  @NonNull
  public final View userHeadView;

  @NonNull
  public final View userSexView;

  public LayoutDialogRoomPeopleRobSingBinding(@NonNull LinearLayout rootView,
      @NonNull TextView ltvRobSingPeoopleAffirm,
      @NonNull TextView ltvRobSingPeoopleCancle,
      @NonNull NumberPicker npPeople,
      @NonNull View userHeadView,
      @NonNull View userSexView) {
    this.rootView = rootView;
    this.ltvRobSingPeoopleAffirm = ltvRobSingPeoopleAffirm;
    this.ltvRobSingPeoopleCancle = ltvRobSingPeoopleCancle;
    this.npPeople = npPeople;
    this.userHeadView = userHeadView;
    this.userSexView = userSexView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDialogRoomPeopleRobSingBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent, so the dialog root stands alone.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDialogRoomPeopleRobSingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; addView below does so when asked, which needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.layout_dialog_room_people_rob_sing, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDialogRoomPeopleRobSingBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // On a null result the break leaves id naming the failed step. For example, a layout without
      // the cancel text reports ltv_rob_sing_peoople_cancle and never tests np_people.
      id = R.id.ltv_rob_sing_peoople_affirm;
      TextView ltvRobSingPeoopleAffirm = (TextView) ViewBindings.a(id, rootView);
      if (ltvRobSingPeoopleAffirm == null) {
        break missingId;
      }

      id = R.id.ltv_rob_sing_peoople_cancle;
      TextView ltvRobSingPeoopleCancle = (TextView) ViewBindings.a(id, rootView);
      if (ltvRobSingPeoopleCancle == null) {
        break missingId;
      }

      id = R.id.np_people;
      NumberPicker npPeople = (NumberPicker) ViewBindings.a(id, rootView);
      if (npPeople == null) {
        break missingId;
      }

      id = R.id.user_head_view;
      // No cast is applied, so only the presence of user_head_view is required, not its class.
      View userHeadView = ViewBindings.a(id, rootView);
      if (userHeadView == null) {
        break missingId;
      }

      id = R.id.user_sex_view;
      View userSexView = ViewBindings.a(id, rootView);
      if (userSexView == null) {
        break missingId;
      }
      // The root must be a LinearLayout, or this cast throws ClassCastException once all five
      // children have passed.
      return new LayoutDialogRoomPeopleRobSingBinding((LinearLayout) rootView, ltvRobSingPeoopleAffirm, ltvRobSingPeoopleCancle, npPeople, userHeadView, userSexView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // getResourceName gives the full name of the failed id, which the message appends to its fixed
    // prefix.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
