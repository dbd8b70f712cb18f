package com.cybemex.room_robsing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.cybemex.lib_tools.view.LConstraintLayout;
import com.cybemex.lib_tools.view.LImageView;
import com.cybemex.lib_tools.view.LLinearLayout;
import com.cybemex.lib_tools.view.LTextView;
import com.cybemex.room_robsing.R;

/**
 * Binding class for layout layout_rob_sing_lyrics_view.xml: the lyrics board of the rob-sing room
 * with its tips, life count, like and dislike buttons.
 */
public final class LayoutRobSingLyricsViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout lyricsRoot;

  @NonNull
  public final LImageView dislikeImage;

  @NonNull
  public final LConstraintLayout failLayout;

  @NonNull
  public final LTextView lifeCountText;

  @NonNull
  public final LImageView lifeImage;

  @NonNull
  public final LLinearLayout lifeLayout;

  @NonNull
  public final LImageView likeImage;

  @NonNull
  public final LConstraintLayout singLayout;

  @NonNull
  public final LImageView speakerImage;

  @NonNull
  public final LImageView statusImage;

  @NonNull
  public final LConstraintLayout tipLayout;

  @NonNull
  public final LTextView tipText;

  public LayoutRobSingLyricsViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout lyricsRoot,
      @NonNull LImageView dislikeImage,
      @NonNull LConstraintLayout failLayout,
      @NonNull LTextView lifeCountText,
      @NonNull LImageView lifeImage,
      @NonNull LLinearLayout lifeLayout,
      @NonNull LImageView likeImage,
      @NonNull LConstraintLayout singLayout,
      @NonNull LImageView speakerImage,
      @NonNull LImageView statusImage,
      @NonNull LConstraintLayout tipLayout,
      @NonNull LTextView tipText) {
    this.rootView = rootView;
    this.lyricsRoot = lyricsRoot;
    this.dislikeImage = dislikeImage;
    this.failLayout = failLayout;
    this.lifeCountText = lifeCountText;
    this.lifeImage = lifeImage;
    this.lifeLayout = lifeLayout;
    this.likeImage = likeImage;
    this.singLayout = singLayout;
    this.speakerImage = speakerImage;
    this.statusImage = statusImage;
    this.tipLayout = tipLayout;
    this.tipText = tipText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutRobSingLyricsViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutRobSingLyricsViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_rob_sing_lyrics_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutRobSingLyricsViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      ConstraintLayout lyricsRoot = (ConstraintLayout) rootView;

      id = R.id.dislike_image;
      LImageView dislikeImage = (LImageView) ViewBindings.a(id, rootView);
      if (dislikeImage == null) {
        break missingId;
      }

      id = R.id.fail_layout;
      LConstraintLayout failLayout = (LConstraintLayout) ViewBindings.a(id, rootView);
      if (failLayout == null) {
        break missingId;
      }

      id = R.id.life_count_text;
      LTextView lifeCountText = (LTextView) ViewBindings.a(id, rootView);
      if (lifeCountText == null) {
        break missingId;
      }

      id = R.id.life_image;
      LImageView lifeImage = (LImageView) ViewBindings.a(id, rootView);
      if (lifeImage == null) {
        break missingId;
      }

      id = R.id.life_layout;
      LLinearLayout lifeLayout = (LLinearLayout) ViewBindings.a(id, rootView);
      if (lifeLayout == null) {
        break missingId;
      }

      id = R.id.like_image;
      LImageView likeImage = (LImageView) ViewBindings.a(id, rootView);
      if (likeImage == null) {
        break missingId;
      }

      id = R.id.sing_layout;
      LConstraintLayout singLayout = (LConstraintLayout) ViewBindings.a(id, rootView);
      if (singLayout == null) {
        break missingId;
      }

      id = R.id.speaker_image;
      LImageView speakerImage = (LImageView) ViewBindings.a(id, rootView);
      if (speakerImage == null) {
        break missingId;
      }

      id = R.id.status_image;
      LImageView statusImage = (LImageView) ViewBindings.a(id, rootView);
      if (statusImage == null) {
        break missingId;
      }

      id = R.id.tip_layout;
      LConstraintLayout tipLayout = (LConstraintLayout) ViewBindings.a(id, rootView);
      if (tipLayout == null) {
        break missingId;
      }

      id = R.id.tip_text;
      LTextView tipText = (LTextView) ViewBindings.a(id, rootView);
      if (tipText == null) {
        break missingId;
      }
      return new LayoutRobSingLyricsViewBinding((ConstraintLayout) rootView, lyricsRoot, dislikeImage, failLayout, lifeCountText, lifeImage, lifeLayout, likeImage, singLayout, speakerImage, statusImage, tipLayout, tipText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
