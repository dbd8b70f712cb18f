/*
 * Binds dialog_fragment_personal_match: a LinearLayout root and eighteen children drawn from
 * project LeanTextViews, AppCompat image views, ConstraintLayouts and ConstraintLayout Groups. The
 * advanced_* and primary_* ids come in matching sets of five with the same field types. bind
 * checks all ids in alphabetical order and throws a NullPointerException with the first null id's
 * name; otherwise the constructor receives the views in that same order.
 */
package com.android.firefox.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.android.firefox.R;
import cybemex.project.common.view.LeanTextView;

/**
 * Binding class for layout dialog_fragment_personal_match.xml.
 */
public final class DialogFragmentPersonalMatchBinding implements ViewBinding {
  /**
   * LinearLayout root, cast by bind once every child result is non-null.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * LeanTextView, a project TextView type; the cast requires that class for
   * R.id.advanced_admission_fee_tv.
   */
  @NonNull
  public final LeanTextView advancedAdmissionFeeTv;

  /**
   * Group under R.id.advanced_box_group; its primary counterpart is primaryBoxGroup.
   */
  @NonNull
  public final Group advancedBoxGroup;

  @NonNull
  public final AppCompatImageView advancedDoubtIv;

  /**
   * advancedFieldCl and primaryFieldCl are the only ConstraintLayout fields; both results must be
   * that class.
   */
  @NonNull
  public final ConstraintLayout advancedFieldCl;

  @NonNull
  public final LeanTextView advancedFieldTv;

  /**
   * Plain View, so bind skips the cast for R.id.bg_v.
   */
  @NonNull
  public final View bgV;

  @NonNull
  public final AppCompatImageView bottomBgIv;

  /**
   * AppCompatImageView under R.id.close_iv; the game introduce binding casts the same id name to
   * FrameLayout.
   */
  @NonNull
  public final AppCompatImageView closeIv;

  /**
   * createRoomLtv is a LeanTextView while createRoomTv below is a plain TextView; the two ids
   * differ only in suffix.
   */
  @NonNull
  public final LeanTextView createRoomLtv;

  @NonNull
  public final TextView createRoomTv;

  @NonNull
  public final AppCompatImageView foxIv;

  @NonNull
  public final LeanTextView personalMatchLtv;

  /**
   * primaryAdmissionFeeTv starts the primary set, which mirrors the advanced set field for field
   * in type.
   */
  @NonNull
  public final LeanTextView primaryAdmissionFeeTv;

  @NonNull
  public final Group primaryBoxGroup;

  @NonNull
  public final AppCompatImageView primaryDoubtIv;

  @NonNull
  public final ConstraintLayout primaryFieldCl;

  @NonNull
  public final LeanTextView primaryFieldTv;

  /**
   * titleBgIv is the last id bind checks, so it is reported only when all seventeen before it gave
   * non-null.
   */
  @NonNull
  public final AppCompatImageView titleBgIv;

  /**
   * Nineteen parameters, root first; with six LeanTextView and six AppCompatImageView arguments,
   * argument order is the only thing keeping same-typed views apart.
   */
  public DialogFragmentPersonalMatchBinding(@NonNull LinearLayout rootView,
      @NonNull LeanTextView advancedAdmissionFeeTv,
      @NonNull Group advancedBoxGroup,
      @NonNull AppCompatImageView advancedDoubtIv,
      @NonNull ConstraintLayout advancedFieldCl,
      @NonNull LeanTextView advancedFieldTv,
      @NonNull View bgV,
      @NonNull AppCompatImageView bottomBgIv,
      @NonNull AppCompatImageView closeIv,
      @NonNull LeanTextView createRoomLtv,
      @NonNull TextView createRoomTv,
      @NonNull AppCompatImageView foxIv,
      @NonNull LeanTextView personalMatchLtv,
      @NonNull LeanTextView primaryAdmissionFeeTv,
      @NonNull Group primaryBoxGroup,
      @NonNull AppCompatImageView primaryDoubtIv,
      @NonNull ConstraintLayout primaryFieldCl,
      @NonNull LeanTextView primaryFieldTv,
      @NonNull AppCompatImageView titleBgIv) {
    this.rootView = rootView;
    this.advancedAdmissionFeeTv = advancedAdmissionFeeTv;
    this.advancedBoxGroup = advancedBoxGroup;
    this.advancedDoubtIv = advancedDoubtIv;
    this.advancedFieldCl = advancedFieldCl;
    this.advancedFieldTv = advancedFieldTv;
    this.bgV = bgV;
    this.bottomBgIv = bottomBgIv;
    this.closeIv = closeIv;
    this.createRoomLtv = createRoomLtv;
    this.createRoomTv = createRoomTv;
    this.foxIv = foxIv;
    this.personalMatchLtv = personalMatchLtv;
    this.primaryAdmissionFeeTv = primaryAdmissionFeeTv;
    this.primaryBoxGroup = primaryBoxGroup;
    this.primaryDoubtIv = primaryDoubtIv;
    this.primaryFieldCl = primaryFieldCl;
    this.primaryFieldTv = primaryFieldTv;
    this.titleBgIv = titleBgIv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFragmentPersonalMatchBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFragmentPersonalMatchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached; addView follows only on request and needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_fragment_personal_match, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFragmentPersonalMatchBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block for the shared failure path; each step updates id first.
    missingId: {
      id = R.id.advanced_admission_fee_tv;
      // First step; the LeanTextView cast fails with ClassCastException if the class differs,
      // which is distinct from the null-result error.
      LeanTextView advancedAdmissionFeeTv = (LeanTextView) ViewBindings.a(id, rootView);
      if (advancedAdmissionFeeTv == null) {
        break missingId;
      }

      id = R.id.advanced_box_group;
      Group advancedBoxGroup = (Group) ViewBindings.a(id, rootView);
      if (advancedBoxGroup == null) {
        break missingId;
      }

      id = R.id.advanced_doubt_iv;
      AppCompatImageView advancedDoubtIv = (AppCompatImageView) ViewBindings.a(id, rootView);
      if (advancedDoubtIv == null) {
        break missingId;
      }

      id = R.id.advanced_field_cl;
      ConstraintLayout advancedFieldCl = (ConstraintLayout) ViewBindings.a(id, rootView);
      if (advancedFieldCl == null) {
        break missingId;
      }

      id = R.id.advanced_field_tv;
      LeanTextView advancedFieldTv = (LeanTextView) ViewBindings.a(id, rootView);
      if (advancedFieldTv == null) {
        break missingId;
      }

      id = R.id.bg_v;
      // No cast because the field is typed View.
      View bgV = ViewBindings.a(id, rootView);
      if (bgV == null) {
        break missingId;
      }

      id = R.id.bottom_bg_iv;
      AppCompatImageView bottomBgIv = (AppCompatImageView) ViewBindings.a(id, rootView);
      if (bottomBgIv == null) {
        break missingId;
      }

      id = R.id.close_iv;
      AppCompatImageView closeIv = (AppCompatImageView) ViewBindings.a(id, rootView);
      if (closeIv == null) {
        break missingId;
      }

      id = R.id.create_room_ltv;
      LeanTextView createRoomLtv = (LeanTextView) ViewBindings.a(id, rootView);
      if (createRoomLtv == null) {
        break missingId;
      }

      id = R.id.create_room_tv;
      TextView createRoomTv = (TextView) ViewBindings.a(id, rootView);
      if (createRoomTv == null) {
        break missingId;
      }

      id = R.id.fox_iv;
      AppCompatImageView foxIv = (AppCompatImageView) ViewBindings.a(id, rootView);
      if (foxIv == null) {
        break missingId;
      }

      id = R.id.personal_match_ltv;
      LeanTextView personalMatchLtv = (LeanTextView) ViewBindings.a(id, rootView);
      if (personalMatchLtv == null) {
        break missingId;
      }

      id = R.id.primary_admission_fee_tv;
      LeanTextView primaryAdmissionFeeTv = (LeanTextView) ViewBindings.a(id, rootView);
      if (primaryAdmissionFeeTv == null) {
        break missingId;
      }

      id = R.id.primary_box_group;
      Group primaryBoxGroup = (Group) ViewBindings.a(id, rootView);
      if (primaryBoxGroup == null) {
        break missingId;
      }

      id = R.id.primary_doubt_iv;
      AppCompatImageView primaryDoubtIv = (AppCompatImageView) ViewBindings.a(id, rootView);
      if (primaryDoubtIv == null) {
        break missingId;
      }

      id = R.id.primary_field_cl;
      ConstraintLayout primaryFieldCl = (ConstraintLayout) ViewBindings.a(id, rootView);
      if (primaryFieldCl == null) {
        break missingId;
      }

      id = R.id.primary_field_tv;
      LeanTextView primaryFieldTv = (LeanTextView) ViewBindings.a(id, rootView);
      if (primaryFieldTv == null) {
        break missingId;
      }

      id = R.id.title_bg_iv;
      AppCompatImageView titleBgIv = (AppCompatImageView) ViewBindings.a(id, rootView);
      if (titleBgIv == null) {
        break missingId;
      }
      // Eighteen non-null results lead here; the root cast assumes a LinearLayout.
      return new DialogFragmentPersonalMatchBinding((LinearLayout) rootView, advancedAdmissionFeeTv, advancedBoxGroup, advancedDoubtIv, advancedFieldCl, advancedFieldTv, bgV, bottomBgIv, closeIv, createRoomLtv, createRoomTv, foxIv, personalMatchLtv, primaryAdmissionFeeTv, primaryBoxGroup, primaryDoubtIv, primaryFieldCl, primaryFieldTv, titleBgIv);
    }
    // If both box groups give null, advanced_box_group is reported, as the advanced ids are
    // checked first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
