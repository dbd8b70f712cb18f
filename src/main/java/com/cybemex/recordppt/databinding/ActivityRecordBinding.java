package com.cybemex.recordppt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.cybemex.lib_tools.view.LImageView;
import com.cybemex.lib_tools.view.LTextView;
import com.cybemex.recordppt.R;

/**
 * Holds the record screen's root layout: the close button, the three pulse rings around the record
 * button, the record, redo and submit buttons and the texts above and below them.
 */
public final class ActivityRecordBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LImageView ivClose;

  @NonNull
  public final LImageView ivEffect;

  @NonNull
  public final LImageView ivEffect2;

  @NonNull
  public final LImageView ivEffect3;

  @NonNull
  public final LImageView ivRecord;

  @NonNull
  public final LImageView ivRefresh;

  @NonNull
  public final LImageView ivSubmit;

  @NonNull
  public final LTextView tvSeconds;

  @NonNull
  public final LTextView tvTips;

  @NonNull
  public final LTextView tvTips2;

  @NonNull
  public final LTextView tvTitleDes;

  @NonNull
  public final LTextView tvTitleDes2;

  public ActivityRecordBinding(@NonNull ConstraintLayout rootView,
      @NonNull LImageView ivClose,
      @NonNull LImageView ivEffect,
      @NonNull LImageView ivEffect2,
      @NonNull LImageView ivEffect3,
      @NonNull LImageView ivRecord,
      @NonNull LImageView ivRefresh,
      @NonNull LImageView ivSubmit,
      @NonNull LTextView tvSeconds,
      @NonNull LTextView tvTips,
      @NonNull LTextView tvTips2,
      @NonNull LTextView tvTitleDes,
      @NonNull LTextView tvTitleDes2) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.ivEffect = ivEffect;
    this.ivEffect2 = ivEffect2;
    this.ivEffect3 = ivEffect3;
    this.ivRecord = ivRecord;
    this.ivRefresh = ivRefresh;
    this.ivSubmit = ivSubmit;
    this.tvSeconds = tvSeconds;
    this.tvTips = tvTips;
    this.tvTips2 = tvTips2;
    this.tvTitleDes = tvTitleDes;
    this.tvTitleDes2 = tvTitleDes2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRecordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_record, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRecordBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.iv_close;
      LImageView ivClose = (LImageView) ViewBindings.a(id, rootView);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_effect;
      LImageView ivEffect = (LImageView) ViewBindings.a(id, rootView);
      if (ivEffect == null) {
        break missingId;
      }

      id = R.id.iv_effect2;
      LImageView ivEffect2 = (LImageView) ViewBindings.a(id, rootView);
      if (ivEffect2 == null) {
        break missingId;
      }

      id = R.id.iv_effect3;
      LImageView ivEffect3 = (LImageView) ViewBindings.a(id, rootView);
      if (ivEffect3 == null) {
        break missingId;
      }

      id = R.id.iv_record;
      LImageView ivRecord = (LImageView) ViewBindings.a(id, rootView);
      if (ivRecord == null) {
        break missingId;
      }

      id = R.id.iv_refresh;
      LImageView ivRefresh = (LImageView) ViewBindings.a(id, rootView);
      if (ivRefresh == null) {
        break missingId;
      }

      id = R.id.iv_submit;
      LImageView ivSubmit = (LImageView) ViewBindings.a(id, rootView);
      if (ivSubmit == null) {
        break missingId;
      }

      id = R.id.tv_seconds;
      LTextView tvSeconds = (LTextView) ViewBindings.a(id, rootView);
      if (tvSeconds == null) {
        break missingId;
      }

      id = R.id.tv_tips;
      LTextView tvTips = (LTextView) ViewBindings.a(id, rootView);
      if (tvTips == null) {
        break missingId;
      }

      id = R.id.tv_tips2;
      LTextView tvTips2 = (LTextView) ViewBindings.a(id, rootView);
      if (tvTips2 == null) {
        break missingId;
      }

      id = R.id.tv_title_des;
      LTextView tvTitleDes = (LTextView) ViewBindings.a(id, rootView);
      if (tvTitleDes == null) {
        break missingId;
      }

      id = R.id.tv_title_des2;
      LTextView tvTitleDes2 = (LTextView) ViewBindings.a(id, rootView);
      if (tvTitleDes2 == null) {
        break missingId;
      }
      return new ActivityRecordBinding((ConstraintLayout) rootView, ivClose, ivEffect, ivEffect2, ivEffect3, ivRecord, ivRefresh, ivSubmit, tvSeconds, tvTips, tvTips2, tvTitleDes, tvTitleDes2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
