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
 * with its tips, life count, like and dislike buttons, and the song's title, lyrics, progress and
 * result.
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

  @NonNull
  public final View lyricBackground;

  @NonNull
  public final LTextView playLyricsText;

  @NonNull
  public final LTextView songTitleText;

  @NonNull
  public final LTextView lyricsText;

  @NonNull
  public final LTextView progressText;

  @NonNull
  public final LTextView likeText;

  @NonNull
  public final LTextView unlikeText;

  @NonNull
  public final View resultView;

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
      @NonNull LTextView tipText,
      @NonNull View lyricBackground,
      @NonNull LTextView playLyricsText,
      @NonNull LTextView songTitleText,
      @NonNull LTextView lyricsText,
      @NonNull LTextView progressText,
      @NonNull LTextView likeText,
      @NonNull LTextView unlikeText,
      @NonNull View resultView) {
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
    this.lyricBackground = lyricBackground;
    this.playLyricsText = playLyricsText;
    this.songTitleText = songTitleText;
    this.lyricsText = lyricsText;
    this.progressText = progressText;
    this.likeText = likeText;
    this.unlikeText = unlikeText;
    this.resultView = resultView;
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

      id = R.id.lyric_background;
      View lyricBackground = ViewBindings.a(id, rootView);
      if (lyricBackground == null) {
        break missingId;
      }

      id = R.id.play_lyrics_text;
      LTextView playLyricsText = (LTextView) ViewBindings.a(id, rootView);
      if (playLyricsText == null) {
        break missingId;
      }

      id = R.id.song_title_text;
      LTextView songTitleText = (LTextView) ViewBindings.a(id, rootView);
      if (songTitleText == null) {
        break missingId;
      }

      id = R.id.lyrics_text;
      LTextView lyricsText = (LTextView) ViewBindings.a(id, rootView);
      if (lyricsText == null) {
        break missingId;
      }

      id = R.id.progress_text;
      LTextView progressText = (LTextView) ViewBindings.a(id, rootView);
      if (progressText == null) {
        break missingId;
      }

      id = R.id.like_text;
      LTextView likeText = (LTextView) ViewBindings.a(id, rootView);
      if (likeText == null) {
        break missingId;
      }

      id = R.id.unlike_text;
      LTextView unlikeText = (LTextView) ViewBindings.a(id, rootView);
      if (unlikeText == null) {
        break missingId;
      }

      id = R.id.result_view;
      View resultView = ViewBindings.a(id, rootView);
      if (resultView == null) {
        break missingId;
      }
      return new LayoutRobSingLyricsViewBinding((ConstraintLayout) rootView, lyricsRoot, dislikeImage, failLayout, lifeCountText, lifeImage, lifeLayout, likeImage, singLayout, speakerImage, statusImage, tipLayout, tipText, lyricBackground, playLyricsText, songTitleText, lyricsText, progressText, likeText, unlikeText, resultView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
