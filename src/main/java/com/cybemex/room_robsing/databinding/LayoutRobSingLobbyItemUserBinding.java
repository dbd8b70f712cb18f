package com.cybemex.room_robsing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.cybemex.lib_tools.view.LConstraintLayout;
import com.cybemex.lib_tools.view.LTextView;
import com.cybemex.room_robsing.R;
import cybemex.project.common.view.HeadDecorView;
import cybemex.project.common.view.VipNameView;

/**
 * Binding class for layout layout_rob_sing_lobby_item_user.xml: a lobby row that a user posted.
 */
public final class LayoutRobSingLobbyItemUserBinding implements ViewBinding {
  @NonNull
  private final LConstraintLayout rootView;

  @NonNull
  public final LConstraintLayout rootLayout;

  @NonNull
  public final HeadDecorView avatarView;

  @NonNull
  public final LTextView contentText;

  @NonNull
  public final LTextView joinView;

  @NonNull
  public final VipNameView nameView;

  @NonNull
  public final LTextView peoplesView;

  @NonNull
  public final LTextView songDesView;

  @NonNull
  public final LTextView titleText;

  public LayoutRobSingLobbyItemUserBinding(@NonNull LConstraintLayout rootView,
      @NonNull LConstraintLayout rootLayout,
      @NonNull HeadDecorView avatarView,
      @NonNull LTextView contentText,
      @NonNull LTextView joinView,
      @NonNull VipNameView nameView,
      @NonNull LTextView peoplesView,
      @NonNull LTextView songDesView,
      @NonNull LTextView titleText) {
    this.rootView = rootView;
    this.rootLayout = rootLayout;
    this.avatarView = avatarView;
    this.contentText = contentText;
    this.joinView = joinView;
    this.nameView = nameView;
    this.peoplesView = peoplesView;
    this.songDesView = songDesView;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public LConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutRobSingLobbyItemUserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutRobSingLobbyItemUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_rob_sing_lobby_item_user, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutRobSingLobbyItemUserBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      LConstraintLayout rootLayout = (LConstraintLayout) rootView;

      id = R.id.avatar_view;
      HeadDecorView avatarView = (HeadDecorView) ViewBindings.a(id, rootView);
      if (avatarView == null) {
        break missingId;
      }

      id = R.id.content_text;
      LTextView contentText = (LTextView) ViewBindings.a(id, rootView);
      if (contentText == null) {
        break missingId;
      }

      id = R.id.join_view;
      LTextView joinView = (LTextView) ViewBindings.a(id, rootView);
      if (joinView == null) {
        break missingId;
      }

      id = R.id.name_view;
      VipNameView nameView = (VipNameView) ViewBindings.a(id, rootView);
      if (nameView == null) {
        break missingId;
      }

      id = R.id.peoples_view;
      LTextView peoplesView = (LTextView) ViewBindings.a(id, rootView);
      if (peoplesView == null) {
        break missingId;
      }

      id = R.id.song_des_view;
      LTextView songDesView = (LTextView) ViewBindings.a(id, rootView);
      if (songDesView == null) {
        break missingId;
      }

      id = R.id.title_text;
      LTextView titleText = (LTextView) ViewBindings.a(id, rootView);
      if (titleText == null) {
        break missingId;
      }
      return new LayoutRobSingLobbyItemUserBinding((LConstraintLayout) rootView, rootLayout, avatarView, contentText, joinView, nameView, peoplesView, songDesView, titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
