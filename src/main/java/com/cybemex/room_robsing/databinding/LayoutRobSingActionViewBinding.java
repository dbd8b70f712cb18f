package com.cybemex.room_robsing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.cybemex.lib_tools.view.LImageView;
import com.cybemex.lib_tools.view.LTextView;
import com.cybemex.room_robsing.R;

/**
 * Binding class for layout layout_rob_sing_action_view.xml: the bottom action bar of the rob-sing
 * room (mic, close-mic, sing, emotion and more buttons).
 */
public final class LayoutRobSingActionViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout rootLayout;

  @NonNull
  public final LImageView closeMicImage;

  @NonNull
  public final LImageView emotionImage;

  @NonNull
  public final LImageView micButton;

  @NonNull
  public final LImageView moreButton;

  @NonNull
  public final LTextView singButton;

  public LayoutRobSingActionViewBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout rootLayout,
      @NonNull LImageView closeMicImage,
      @NonNull LImageView emotionImage,
      @NonNull LImageView micButton,
      @NonNull LImageView moreButton,
      @NonNull LTextView singButton) {
    this.rootView = rootView;
    this.rootLayout = rootLayout;
    this.closeMicImage = closeMicImage;
    this.emotionImage = emotionImage;
    this.micButton = micButton;
    this.moreButton = moreButton;
    this.singButton = singButton;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutRobSingActionViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutRobSingActionViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_rob_sing_action_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutRobSingActionViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      FrameLayout rootLayout = (FrameLayout) rootView;

      id = R.id.close_mic_image;
      LImageView closeMicImage = (LImageView) ViewBindings.a(id, rootView);
      if (closeMicImage == null) {
        break missingId;
      }

      id = R.id.emotion_image;
      LImageView emotionImage = (LImageView) ViewBindings.a(id, rootView);
      if (emotionImage == null) {
        break missingId;
      }

      id = R.id.mic_button;
      LImageView micButton = (LImageView) ViewBindings.a(id, rootView);
      if (micButton == null) {
        break missingId;
      }

      id = R.id.more_button;
      LImageView moreButton = (LImageView) ViewBindings.a(id, rootView);
      if (moreButton == null) {
        break missingId;
      }

      id = R.id.sing_button;
      LTextView singButton = (LTextView) ViewBindings.a(id, rootView);
      if (singButton == null) {
        break missingId;
      }
      return new LayoutRobSingActionViewBinding((FrameLayout) rootView, rootLayout, closeMicImage, emotionImage, micButton, moreButton, singButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
