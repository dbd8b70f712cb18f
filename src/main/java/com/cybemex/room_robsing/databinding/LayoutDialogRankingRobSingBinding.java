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
import com.cybemex.lib_tools.view.LConstraintLayout;
import com.cybemex.lib_tools.view.LImageView;
import com.cybemex.lib_tools.view.LTextView;
import com.cybemex.room_robsing.R;
import cybemex.project.common.view.HeadDecorView;

/**
 * Binding class for layout layout_dialog_ranking_rob_sing.xml: the end-of-round ranking dialog.
 */
public final class LayoutDialogRankingRobSingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final HeadDecorView ivHead;

  @NonNull
  public final LButton lbAbbr;

  @NonNull
  public final LButton lbSingConfirm;

  @NonNull
  public final LConstraintLayout lclRobSingRanking0;

  @NonNull
  public final LImageView livRanking;

  @NonNull
  public final LTextView ltvRandkingDialogName;

  @NonNull
  public final LTextView ltvRandkingDialogSucceed;

  @NonNull
  public final LTextView ltvRobSingRankingTime;

  @NonNull
  public final LTextView tvNumber;

  public LayoutDialogRankingRobSingBinding(@NonNull ConstraintLayout rootView,
      @NonNull HeadDecorView ivHead,
      @NonNull LButton lbAbbr,
      @NonNull LButton lbSingConfirm,
      @NonNull LConstraintLayout lclRobSingRanking0,
      @NonNull LImageView livRanking,
      @NonNull LTextView ltvRandkingDialogName,
      @NonNull LTextView ltvRandkingDialogSucceed,
      @NonNull LTextView ltvRobSingRankingTime,
      @NonNull LTextView tvNumber) {
    this.rootView = rootView;
    this.ivHead = ivHead;
    this.lbAbbr = lbAbbr;
    this.lbSingConfirm = lbSingConfirm;
    this.lclRobSingRanking0 = lclRobSingRanking0;
    this.livRanking = livRanking;
    this.ltvRandkingDialogName = ltvRandkingDialogName;
    this.ltvRandkingDialogSucceed = ltvRandkingDialogSucceed;
    this.ltvRobSingRankingTime = ltvRobSingRankingTime;
    this.tvNumber = tvNumber;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDialogRankingRobSingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDialogRankingRobSingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_dialog_ranking_rob_sing, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDialogRankingRobSingBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.iv_head;
      HeadDecorView ivHead = (HeadDecorView) ViewBindings.a(id, rootView);
      if (ivHead == null) {
        break missingId;
      }

      id = R.id.lb_abbr;
      LButton lbAbbr = (LButton) ViewBindings.a(id, rootView);
      if (lbAbbr == null) {
        break missingId;
      }

      id = R.id.lb_sing_confirm;
      LButton lbSingConfirm = (LButton) ViewBindings.a(id, rootView);
      if (lbSingConfirm == null) {
        break missingId;
      }

      id = R.id.lcl_rob_sing_ranking0;
      LConstraintLayout lclRobSingRanking0 = (LConstraintLayout) ViewBindings.a(id, rootView);
      if (lclRobSingRanking0 == null) {
        break missingId;
      }

      id = R.id.liv_ranking;
      LImageView livRanking = (LImageView) ViewBindings.a(id, rootView);
      if (livRanking == null) {
        break missingId;
      }

      id = R.id.ltv_randking_dialog_name;
      LTextView ltvRandkingDialogName = (LTextView) ViewBindings.a(id, rootView);
      if (ltvRandkingDialogName == null) {
        break missingId;
      }

      id = R.id.ltv_randking_dialog_succeed;
      LTextView ltvRandkingDialogSucceed = (LTextView) ViewBindings.a(id, rootView);
      if (ltvRandkingDialogSucceed == null) {
        break missingId;
      }

      id = R.id.ltv_rob_sing_ranking_time;
      LTextView ltvRobSingRankingTime = (LTextView) ViewBindings.a(id, rootView);
      if (ltvRobSingRankingTime == null) {
        break missingId;
      }

      id = R.id.tv_number;
      LTextView tvNumber = (LTextView) ViewBindings.a(id, rootView);
      if (tvNumber == null) {
        break missingId;
      }
      return new LayoutDialogRankingRobSingBinding((ConstraintLayout) rootView, ivHead, lbAbbr, lbSingConfirm, lclRobSingRanking0, livRanking, ltvRandkingDialogName, ltvRandkingDialogSucceed, ltvRobSingRankingTime, tvNumber);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
