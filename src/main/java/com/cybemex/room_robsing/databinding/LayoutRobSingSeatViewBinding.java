package com.cybemex.room_robsing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.cybemex.lib_tools.view.LImageView;
import com.cybemex.lib_tools.view.LLinearLayout;
import com.cybemex.lib_tools.view.LTextView;
import com.cybemex.room_robsing.R;
import cybemex.project.common.view.HeadDecorView;
import cybemex.project.common.view.MicDecorView;

/**
 * Binding class for layout layout_rob_sing_seat_view.xml: the singer's seat and the six chairs
 * (each an included layout_rob_room_chair).
 */
public final class LayoutRobSingSeatViewBinding implements ViewBinding {
  @NonNull
  private final LLinearLayout rootView;

  @NonNull
  public final LayoutRobRoomChairBinding chair0;

  @NonNull
  public final LayoutRobRoomChairBinding chair1;

  @NonNull
  public final LayoutRobRoomChairBinding chair2;

  @NonNull
  public final LayoutRobRoomChairBinding chair3;

  @NonNull
  public final LayoutRobRoomChairBinding chair4;

  @NonNull
  public final LayoutRobRoomChairBinding chair5;

  @NonNull
  public final LImageView chairHandImage;

  @NonNull
  public final HeadDecorView headDecorView;

  @NonNull
  public final MicDecorView micDecorView;

  @NonNull
  public final LImageView prepareImage;

  @NonNull
  public final LTextView rankText;

  public LayoutRobSingSeatViewBinding(@NonNull LLinearLayout rootView,
      @NonNull LayoutRobRoomChairBinding chair0,
      @NonNull LayoutRobRoomChairBinding chair1,
      @NonNull LayoutRobRoomChairBinding chair2,
      @NonNull LayoutRobRoomChairBinding chair3,
      @NonNull LayoutRobRoomChairBinding chair4,
      @NonNull LayoutRobRoomChairBinding chair5,
      @NonNull LImageView chairHandImage,
      @NonNull HeadDecorView headDecorView,
      @NonNull MicDecorView micDecorView,
      @NonNull LImageView prepareImage,
      @NonNull LTextView rankText) {
    this.rootView = rootView;
    this.chair0 = chair0;
    this.chair1 = chair1;
    this.chair2 = chair2;
    this.chair3 = chair3;
    this.chair4 = chair4;
    this.chair5 = chair5;
    this.chairHandImage = chairHandImage;
    this.headDecorView = headDecorView;
    this.micDecorView = micDecorView;
    this.prepareImage = prepareImage;
    this.rankText = rankText;
  }

  @Override
  @NonNull
  public LLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutRobSingSeatViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutRobSingSeatViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_rob_sing_seat_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutRobSingSeatViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.chair0;
      View chair0 = ViewBindings.a(id, rootView);
      if (chair0 == null) {
        break missingId;
      }
      LayoutRobRoomChairBinding binding_chair0 = LayoutRobRoomChairBinding.bind(chair0);

      id = R.id.chair1;
      View chair1 = ViewBindings.a(id, rootView);
      if (chair1 == null) {
        break missingId;
      }
      LayoutRobRoomChairBinding binding_chair1 = LayoutRobRoomChairBinding.bind(chair1);

      id = R.id.chair2;
      View chair2 = ViewBindings.a(id, rootView);
      if (chair2 == null) {
        break missingId;
      }
      LayoutRobRoomChairBinding binding_chair2 = LayoutRobRoomChairBinding.bind(chair2);

      id = R.id.chair3;
      View chair3 = ViewBindings.a(id, rootView);
      if (chair3 == null) {
        break missingId;
      }
      LayoutRobRoomChairBinding binding_chair3 = LayoutRobRoomChairBinding.bind(chair3);

      id = R.id.chair4;
      View chair4 = ViewBindings.a(id, rootView);
      if (chair4 == null) {
        break missingId;
      }
      LayoutRobRoomChairBinding binding_chair4 = LayoutRobRoomChairBinding.bind(chair4);

      id = R.id.chair5;
      View chair5 = ViewBindings.a(id, rootView);
      if (chair5 == null) {
        break missingId;
      }
      LayoutRobRoomChairBinding binding_chair5 = LayoutRobRoomChairBinding.bind(chair5);

      id = R.id.chair_hand_image;
      LImageView chairHandImage = (LImageView) ViewBindings.a(id, rootView);
      if (chairHandImage == null) {
        break missingId;
      }

      id = R.id.head_decor_view;
      HeadDecorView headDecorView = (HeadDecorView) ViewBindings.a(id, rootView);
      if (headDecorView == null) {
        break missingId;
      }

      id = R.id.mic_decor_view;
      MicDecorView micDecorView = (MicDecorView) ViewBindings.a(id, rootView);
      if (micDecorView == null) {
        break missingId;
      }

      id = R.id.prepare_image;
      LImageView prepareImage = (LImageView) ViewBindings.a(id, rootView);
      if (prepareImage == null) {
        break missingId;
      }

      id = R.id.rank_text;
      LTextView rankText = (LTextView) ViewBindings.a(id, rootView);
      if (rankText == null) {
        break missingId;
      }
      return new LayoutRobSingSeatViewBinding((LLinearLayout) rootView, binding_chair0, binding_chair1, binding_chair2, binding_chair3, binding_chair4, binding_chair5, chairHandImage, headDecorView, micDecorView, prepareImage, rankText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
