/*
 * Binds layout_firefox_room_list_item: a LinearLayout root with sixteen children, including four
 * RoundRectImageViews from the lib_tools package and four plain View fields under user_name_1 to
 * user_name_4. bind checks the ids alphabetically from background to user_name_4, casting each
 * typed field, and throws a NullPointerException naming the first id whose result was null; only a
 * full set reaches the constructor.
 */
package com.android.firefox.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.android.firefox.R;
import com.cybemex.lib_tools.view.RoundRectImageView;

/**
 * Binding class for layout layout_firefox_room_list_item.xml.
 */
public final class LayoutFirefoxRoomListItemBinding implements ViewBinding {
  /**
   * LinearLayout root; the cast in bind runs after the sixteen child steps.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Plain View, uncast; the room list binding holds R.id.background as a View too, while the lobby
   * casts it to VapViewGroup.
   */
  @NonNull
  public final View background;

  /**
   * lock, roomIcon and typeBg are ImageViews; their order in the constructor call keeps them
   * apart.
   */
  @NonNull
  public final ImageView lock;

  @NonNull
  public final ImageView roomIcon;

  /**
   * TextView here; the game binding holds R.id.room_id only as a View.
   */
  @NonNull
  public final TextView roomId;

  /**
   * roomUser, status and typeName are further TextViews, checked in alphabetical order with the
   * rest.
   */
  @NonNull
  public final TextView roomUser;

  @NonNull
  public final TextView status;

  @NonNull
  public final ImageView typeBg;

  @NonNull
  public final TextView typeName;

  /**
   * user1 to user4 are RoundRectImageViews, whereas the lobby's user1 to user5 are
   * CircleImageViews; each layout fixes its own class.
   */
  @NonNull
  public final RoundRectImageView user1;

  @NonNull
  public final RoundRectImageView user2;

  @NonNull
  public final RoundRectImageView user3;

  @NonNull
  public final RoundRectImageView user4;

  /**
   * userName1 to userName4 are plain Views, so bind does not cast them; the lobby casts the same
   * ids to TextView.
   */
  @NonNull
  public final View userName1;

  @NonNull
  public final View userName2;

  @NonNull
  public final View userName3;

  @NonNull
  public final View userName4;

  /**
   * Seventeen parameters with the root first, assigned to final fields without checks.
   */
  public LayoutFirefoxRoomListItemBinding(@NonNull LinearLayout rootView,
      @NonNull View background,
      @NonNull ImageView lock,
      @NonNull ImageView roomIcon,
      @NonNull TextView roomId,
      @NonNull TextView roomUser,
      @NonNull TextView status,
      @NonNull ImageView typeBg,
      @NonNull TextView typeName,
      @NonNull RoundRectImageView user1,
      @NonNull RoundRectImageView user2,
      @NonNull RoundRectImageView user3,
      @NonNull RoundRectImageView user4,
      @NonNull View userName1,
      @NonNull View userName2,
      @NonNull View userName3,
      @NonNull View userName4) {
    this.rootView = rootView;
    this.background = background;
    this.lock = lock;
    this.roomIcon = roomIcon;
    this.roomId = roomId;
    this.roomUser = roomUser;
    this.status = status;
    this.typeBg = typeBg;
    this.typeName = typeName;
    this.user1 = user1;
    this.user2 = user2;
    this.user3 = user3;
    this.user4 = user4;
    this.userName1 = userName1;
    this.userName2 = userName2;
    this.userName3 = userName3;
    this.userName4 = userName4;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutFirefoxRoomListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutFirefoxRoomListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so bind sees the layout root; true needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_firefox_room_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutFirefoxRoomListItemBinding bind(@NonNull View rootView) {
    int id;
    // A null result breaks here with id set to that view.
    missingId: {
      id = R.id.background;
      View background = ViewBindings.a(id, rootView);
      if (background == null) {
        break missingId;
      }

      id = R.id.lock;
      ImageView lock = (ImageView) ViewBindings.a(id, rootView);
      if (lock == null) {
        break missingId;
      }

      id = R.id.room_icon;
      ImageView roomIcon = (ImageView) ViewBindings.a(id, rootView);
      if (roomIcon == null) {
        break missingId;
      }

      id = R.id.room_id;
      TextView roomId = (TextView) ViewBindings.a(id, rootView);
      if (roomId == null) {
        break missingId;
      }

      id = R.id.room_user;
      TextView roomUser = (TextView) ViewBindings.a(id, rootView);
      if (roomUser == null) {
        break missingId;
      }

      id = R.id.status;
      TextView status = (TextView) ViewBindings.a(id, rootView);
      if (status == null) {
        break missingId;
      }

      id = R.id.type_bg;
      ImageView typeBg = (ImageView) ViewBindings.a(id, rootView);
      if (typeBg == null) {
        break missingId;
      }

      id = R.id.type_name;
      TextView typeName = (TextView) ViewBindings.a(id, rootView);
      if (typeName == null) {
        break missingId;
      }

      id = R.id.user1;
      // RoundRectImageView cast; a different class throws ClassCastException instead of the
      // null-result error.
      RoundRectImageView user1 = (RoundRectImageView) ViewBindings.a(id, rootView);
      if (user1 == null) {
        break missingId;
      }

      id = R.id.user2;
      RoundRectImageView user2 = (RoundRectImageView) ViewBindings.a(id, rootView);
      if (user2 == null) {
        break missingId;
      }

      id = R.id.user3;
      RoundRectImageView user3 = (RoundRectImageView) ViewBindings.a(id, rootView);
      if (user3 == null) {
        break missingId;
      }

      id = R.id.user4;
      RoundRectImageView user4 = (RoundRectImageView) ViewBindings.a(id, rootView);
      if (user4 == null) {
        break missingId;
      }

      id = R.id.user_name_1;
      // No cast for View-typed name fields; only the null check applies.
      View userName1 = ViewBindings.a(id, rootView);
      if (userName1 == null) {
        break missingId;
      }

      id = R.id.user_name_2;
      View userName2 = ViewBindings.a(id, rootView);
      if (userName2 == null) {
        break missingId;
      }

      id = R.id.user_name_3;
      View userName3 = ViewBindings.a(id, rootView);
      if (userName3 == null) {
        break missingId;
      }

      id = R.id.user_name_4;
      View userName4 = ViewBindings.a(id, rootView);
      if (userName4 == null) {
        break missingId;
      }
      // All sixteen results were non-null; argument order mirrors the constructor.
      return new LayoutFirefoxRoomListItemBinding((LinearLayout) rootView, background, lock, roomIcon, roomId, roomUser, status, typeBg, typeName, user1, user2, user3, user4, userName1, userName2, userName3, userName4);
    }
    // If user3 and user_name_1 both give null, user3 is reported, as it is checked earlier.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
