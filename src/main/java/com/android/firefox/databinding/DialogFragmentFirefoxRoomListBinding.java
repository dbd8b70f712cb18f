/*
 * Binds dialog_fragment_firefox_room_list: a LinearLayout root and fourteen child views, among
 * them an EditText, a SwipeRefreshLayout and an EmptySpaceClickRecyclerView. bind walks the ids
 * alphabetically from all to swipe_refresh_layout, casting each result to its field type, and
 * either returns a binding with every field set or throws a NullPointerException naming the first
 * id that gave null.
 */
package com.android.firefox.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.android.firefox.R;
import cybemex.project.common.view.EmptySpaceClickRecyclerView;

/**
 * Binding class for layout dialog_fragment_firefox_room_list.xml.
 */
public final class DialogFragmentFirefoxRoomListBinding implements ViewBinding {
  /**
   * LinearLayout root; the cast to it in bind runs after all fourteen child steps.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * all, playing and notPlaying are TextViews, each next to an ImageView field (allIcon,
   * playingIcon, notPlayingIcon); nothing in this class ties the pairs together.
   */
  @NonNull
  public final TextView all;

  @NonNull
  public final ImageView allIcon;

  /**
   * background and bgV are plain View fields, so bind does no cast for them and any view class is
   * accepted.
   */
  @NonNull
  public final View background;

  @NonNull
  public final View bgV;

  /**
   * Button under R.id.close; the energy binding casts the same id name to FrameLayout.
   */
  @NonNull
  public final Button close;

  @NonNull
  public final TextView notPlaying;

  @NonNull
  public final ImageView notPlayingIcon;

  @NonNull
  public final TextView playing;

  @NonNull
  public final ImageView playingIcon;

  /**
   * Project RecyclerView subclass; the field type forces the object returned for
   * R.id.recycler_view to be that class.
   */
  @NonNull
  public final EmptySpaceClickRecyclerView recyclerView;

  @NonNull
  public final TextView roomType;

  /**
   * EditText under R.id.search; the lobby binding casts R.id.search to ImageView, so the type
   * depends on the layout.
   */
  @NonNull
  public final EditText search;

  @NonNull
  public final Button sure;

  /**
   * AndroidX SwipeRefreshLayout, the last id bind checks.
   */
  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  /**
   * Assigns all fifteen arguments, root included, without checks.
   */
  public DialogFragmentFirefoxRoomListBinding(@NonNull LinearLayout rootView,
      @NonNull TextView all,
      @NonNull ImageView allIcon,
      @NonNull View background,
      @NonNull View bgV,
      @NonNull Button close,
      @NonNull TextView notPlaying,
      @NonNull ImageView notPlayingIcon,
      @NonNull TextView playing,
      @NonNull ImageView playingIcon,
      @NonNull EmptySpaceClickRecyclerView recyclerView,
      @NonNull TextView roomType,
      @NonNull EditText search,
      @NonNull Button sure,
      @NonNull SwipeRefreshLayout swipeRefreshLayout) {
    this.rootView = rootView;
    this.all = all;
    this.allIcon = allIcon;
    this.background = background;
    this.bgV = bgV;
    this.close = close;
    this.notPlaying = notPlaying;
    this.notPlayingIcon = notPlayingIcon;
    this.playing = playing;
    this.playingIcon = playingIcon;
    this.recyclerView = recyclerView;
    this.roomType = roomType;
    this.search = search;
    this.sure = sure;
    this.swipeRefreshLayout = swipeRefreshLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFragmentFirefoxRoomListBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and returns the detached binding.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFragmentFirefoxRoomListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so bind receives the layout's root; attachToParent true needs a non-null
    // parent for addView.
    View root = inflater.inflate(R.layout.dialog_fragment_firefox_room_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFragmentFirefoxRoomListBinding bind(@NonNull View rootView) {
    int id;
    // Any null result breaks here with id set to that view, skipping the remaining steps.
    missingId: {
      id = R.id.all;
      TextView all = (TextView) ViewBindings.a(id, rootView);
      if (all == null) {
        break missingId;
      }

      id = R.id.all_icon;
      ImageView allIcon = (ImageView) ViewBindings.a(id, rootView);
      if (allIcon == null) {
        break missingId;
      }

      id = R.id.background;
      // No cast for View-typed fields; only the null check applies.
      View background = ViewBindings.a(id, rootView);
      if (background == null) {
        break missingId;
      }

      id = R.id.bg_v;
      View bgV = ViewBindings.a(id, rootView);
      if (bgV == null) {
        break missingId;
      }

      id = R.id.close;
      Button close = (Button) ViewBindings.a(id, rootView);
      if (close == null) {
        break missingId;
      }

      id = R.id.not_playing;
      TextView notPlaying = (TextView) ViewBindings.a(id, rootView);
      if (notPlaying == null) {
        break missingId;
      }

      id = R.id.not_playing_icon;
      ImageView notPlayingIcon = (ImageView) ViewBindings.a(id, rootView);
      if (notPlayingIcon == null) {
        break missingId;
      }

      id = R.id.playing;
      TextView playing = (TextView) ViewBindings.a(id, rootView);
      if (playing == null) {
        break missingId;
      }

      id = R.id.playing_icon;
      ImageView playingIcon = (ImageView) ViewBindings.a(id, rootView);
      if (playingIcon == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      EmptySpaceClickRecyclerView recyclerView = (EmptySpaceClickRecyclerView) ViewBindings.a(id, rootView);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.room_type;
      TextView roomType = (TextView) ViewBindings.a(id, rootView);
      if (roomType == null) {
        break missingId;
      }

      id = R.id.search;
      EditText search = (EditText) ViewBindings.a(id, rootView);
      if (search == null) {
        break missingId;
      }

      id = R.id.sure;
      Button sure = (Button) ViewBindings.a(id, rootView);
      if (sure == null) {
        break missingId;
      }

      id = R.id.swipe_refresh_layout;
      SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) ViewBindings.a(id, rootView);
      if (swipeRefreshLayout == null) {
        break missingId;
      }
      // Reached after fourteen non-null results; the root is cast to LinearLayout only now.
      return new DialogFragmentFirefoxRoomListBinding((LinearLayout) rootView, all, allIcon, background, bgV, close, notPlaying, notPlayingIcon, playing, playingIcon, recyclerView, roomType, search, sure, swipeRefreshLayout);
    }
    // The stored id becomes a resource name; if search and sure both give null, search is
    // reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
