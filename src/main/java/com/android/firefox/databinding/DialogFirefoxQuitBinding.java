/*
 * Holds typed references to dialog_firefox_quit's LinearLayout root, two Buttons and a TextView.
 * Either inflate overload passes the root to bind, which checks cancel, sure and text1 in that
 * order and throws a NullPointerException naming the first id whose result from ViewBindings.a was
 * null.
 */
package com.android.firefox.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.android.firefox.R;

/**
 * Binding class for layout dialog_firefox_quit.xml.
 */
public final class DialogFirefoxQuitBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Button under R.id.cancel; if the object returned for that id is another class, the cast in
   * bind throws ClassCastException.
   */
  @NonNull
  public final Button cancel;

  @NonNull
  public final Button sure;

  /**
   * TextView under R.id.text1; the password setting binding uses the same id name in its own
   * layout.
   */
  @NonNull
  public final TextView text1;

  public DialogFirefoxQuitBinding(@NonNull LinearLayout rootView,
      @NonNull Button cancel,
      @NonNull Button sure,
      @NonNull TextView text1) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.sure = sure;
    this.text1 = text1;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFirefoxQuitBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFirefoxQuitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached and added only when attachToParent is true, so the
    // returned binding always wraps the inflated root, never the parent.
    View root = inflater.inflate(R.layout.dialog_firefox_quit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFirefoxQuitBinding bind(@NonNull View rootView) {
    int id;
    // All three ids must give non-null results; one null skips the remaining steps and ends in the
    // throw below.
    missingId: {
      id = R.id.cancel;
      Button cancel = (Button) ViewBindings.a(id, rootView);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.sure;
      Button sure = (Button) ViewBindings.a(id, rootView);
      if (sure == null) {
        break missingId;
      }

      id = R.id.text1;
      TextView text1 = (TextView) ViewBindings.a(id, rootView);
      if (text1 == null) {
        break missingId;
      }
      // The root cast happens only after the three child steps succeed.
      return new DialogFirefoxQuitBinding((LinearLayout) rootView, cancel, sure, text1);
    }
    // If sure gives null, the message carries sure's resource name, because id was set to
    // R.id.sure just before the break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
