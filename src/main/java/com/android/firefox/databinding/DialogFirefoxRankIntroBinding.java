/*
 * Keeps typed references to dialog_firefox_rank_intro's LinearLayout root, a FrameLayout and six
 * TextViews. inflate builds the view tree and hands it to bind; bind checks close first and then
 * comment1 through comment6, and only when all seven results are non-null calls the constructor. A
 * null result jumps to the error path, which throws a NullPointerException naming that id.
 */
package com.android.firefox.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.android.firefox.R;

/**
 * Binding class for layout dialog_firefox_rank_intro.xml.
 */
public final class DialogFirefoxRankIntroBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * FrameLayout under R.id.close here, while the user and room list bindings cast the same id name
   * to Button, so the type holds for this layout only.
   */
  @NonNull
  public final FrameLayout close;

  /**
   * comment1 to comment6 are six TextView fields checked in numeric order; the first one giving
   * null is the id reported.
   */
  @NonNull
  public final TextView comment1;

  @NonNull
  public final TextView comment2;

  @NonNull
  public final TextView comment3;

  @NonNull
  public final TextView comment4;

  @NonNull
  public final TextView comment5;

  @NonNull
  public final TextView comment6;

  /**
   * Stores the eight views unchanged; every field is final, so the binding never points at other
   * views later.
   */
  public DialogFirefoxRankIntroBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout close,
      @NonNull TextView comment1,
      @NonNull TextView comment2,
      @NonNull TextView comment3,
      @NonNull TextView comment4,
      @NonNull TextView comment5,
      @NonNull TextView comment6) {
    this.rootView = rootView;
    this.close = close;
    this.comment1 = comment1;
    this.comment2 = comment2;
    this.comment3 = comment3;
    this.comment4 = comment4;
    this.comment5 = comment5;
    this.comment6 = comment6;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFirefoxRankIntroBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and no attachment: the root is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFirefoxRankIntroBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the layout's root is what gets bound; the optional addView afterwards
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.dialog_firefox_rank_intro, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFirefoxRankIntroBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.close;
      FrameLayout close = (FrameLayout) ViewBindings.a(id, rootView);
      if (close == null) {
        break missingId;
      }

      id = R.id.comment1;
      TextView comment1 = (TextView) ViewBindings.a(id, rootView);
      if (comment1 == null) {
        break missingId;
      }

      id = R.id.comment2;
      TextView comment2 = (TextView) ViewBindings.a(id, rootView);
      if (comment2 == null) {
        break missingId;
      }

      id = R.id.comment3;
      TextView comment3 = (TextView) ViewBindings.a(id, rootView);
      if (comment3 == null) {
        break missingId;
      }

      id = R.id.comment4;
      TextView comment4 = (TextView) ViewBindings.a(id, rootView);
      if (comment4 == null) {
        break missingId;
      }

      id = R.id.comment5;
      TextView comment5 = (TextView) ViewBindings.a(id, rootView);
      if (comment5 == null) {
        break missingId;
      }

      id = R.id.comment6;
      TextView comment6 = (TextView) ViewBindings.a(id, rootView);
      if (comment6 == null) {
        break missingId;
      }
      // Reached only when none of the seven results was null.
      return new DialogFirefoxRankIntroBinding((LinearLayout) rootView, close, comment1, comment2, comment3, comment4, comment5, comment6);
    }
    // getResourceName resolves the id left by the failing step into its name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
