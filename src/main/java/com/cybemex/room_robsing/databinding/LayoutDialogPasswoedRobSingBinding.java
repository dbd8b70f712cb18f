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
import com.cybemex.lib_tools.view.LImageView;
import com.cybemex.lib_tools.view.LLinearLayout;
import com.cybemex.lib_tools.view.LTextView;
import com.cybemex.room_robsing.R;

/**
 * Binding class for layout layout_dialog_passwoed_rob_sing.xml: the room settings dialog with the
 * room type, people count and password fields.
 */
public final class LayoutDialogPasswoedRobSingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LButton lbBllck;

  @NonNull
  public final LButton lbConfirm;

  @NonNull
  public final LEditText letEdit;

  @NonNull
  public final LLinearLayout llTextContent;

  @NonNull
  public final LImageView ltvPassworeJudgeChange;

  @NonNull
  public final LTextView ltvRoomPeopleChange;

  @NonNull
  public final LTextView ltvRoomTypeChange;

  @NonNull
  public final LTextView ltvTextTitle;

  @NonNull
  public final LTextView text1;

  @NonNull
  public final LTextView text2;

  @NonNull
  public final LTextView text3;

  @NonNull
  public final LTextView text4;

  public LayoutDialogPasswoedRobSingBinding(@NonNull ConstraintLayout rootView,
      @NonNull LButton lbBllck,
      @NonNull LButton lbConfirm,
      @NonNull LEditText letEdit,
      @NonNull LLinearLayout llTextContent,
      @NonNull LImageView ltvPassworeJudgeChange,
      @NonNull LTextView ltvRoomPeopleChange,
      @NonNull LTextView ltvRoomTypeChange,
      @NonNull LTextView ltvTextTitle,
      @NonNull LTextView text1,
      @NonNull LTextView text2,
      @NonNull LTextView text3,
      @NonNull LTextView text4) {
    this.rootView = rootView;
    this.lbBllck = lbBllck;
    this.lbConfirm = lbConfirm;
    this.letEdit = letEdit;
    this.llTextContent = llTextContent;
    this.ltvPassworeJudgeChange = ltvPassworeJudgeChange;
    this.ltvRoomPeopleChange = ltvRoomPeopleChange;
    this.ltvRoomTypeChange = ltvRoomTypeChange;
    this.ltvTextTitle = ltvTextTitle;
    this.text1 = text1;
    this.text2 = text2;
    this.text3 = text3;
    this.text4 = text4;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDialogPasswoedRobSingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDialogPasswoedRobSingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_dialog_passwoed_rob_sing, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDialogPasswoedRobSingBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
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

      id = R.id.let_edit;
      LEditText letEdit = (LEditText) ViewBindings.a(id, rootView);
      if (letEdit == null) {
        break missingId;
      }

      id = R.id.ll_text_content;
      LLinearLayout llTextContent = (LLinearLayout) ViewBindings.a(id, rootView);
      if (llTextContent == null) {
        break missingId;
      }

      id = R.id.ltv_passwore_judge_change;
      LImageView ltvPassworeJudgeChange = (LImageView) ViewBindings.a(id, rootView);
      if (ltvPassworeJudgeChange == null) {
        break missingId;
      }

      id = R.id.ltv_room_people_change;
      LTextView ltvRoomPeopleChange = (LTextView) ViewBindings.a(id, rootView);
      if (ltvRoomPeopleChange == null) {
        break missingId;
      }

      id = R.id.ltv_room_type_change;
      LTextView ltvRoomTypeChange = (LTextView) ViewBindings.a(id, rootView);
      if (ltvRoomTypeChange == null) {
        break missingId;
      }

      id = R.id.ltv_text_title;
      LTextView ltvTextTitle = (LTextView) ViewBindings.a(id, rootView);
      if (ltvTextTitle == null) {
        break missingId;
      }

      id = R.id.text1;
      LTextView text1 = (LTextView) ViewBindings.a(id, rootView);
      if (text1 == null) {
        break missingId;
      }

      id = R.id.text2;
      LTextView text2 = (LTextView) ViewBindings.a(id, rootView);
      if (text2 == null) {
        break missingId;
      }

      id = R.id.text3;
      LTextView text3 = (LTextView) ViewBindings.a(id, rootView);
      if (text3 == null) {
        break missingId;
      }

      id = R.id.text4;
      LTextView text4 = (LTextView) ViewBindings.a(id, rootView);
      if (text4 == null) {
        break missingId;
      }
      return new LayoutDialogPasswoedRobSingBinding((ConstraintLayout) rootView, lbBllck, lbConfirm, letEdit, llTextContent, ltvPassworeJudgeChange, ltvRoomPeopleChange, ltvRoomTypeChange, ltvTextTitle, text1, text2, text3, text4);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
