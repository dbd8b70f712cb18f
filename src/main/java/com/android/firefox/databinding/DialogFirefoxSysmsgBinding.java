/*
 * Binds dialog_firefox_sysmsg's LinearLayout root to a Button under R.id.ok and a TextView under
 * R.id.title. bind checks ok first, then title, and throws a NullPointerException naming whichever
 * gives null first.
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
 * Binding class for layout dialog_firefox_sysmsg.xml.
 */
public final class DialogFirefoxSysmsgBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Checked first; if both ids give null, the message names ok.
   */
  @NonNull
  public final Button ok;

  @NonNull
  public final TextView title;

  public DialogFirefoxSysmsgBinding(@NonNull LinearLayout rootView,
      @NonNull Button ok,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.ok = ok;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFirefoxSysmsgBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes null parent and false, so the root is inflated standalone.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFirefoxSysmsgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true with a null parent reaches parent.addView and throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.dialog_firefox_sysmsg, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFirefoxSysmsgBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.ok;
      Button ok = (Button) ViewBindings.a(id, rootView);
      if (ok == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = (TextView) ViewBindings.a(id, rootView);
      if (title == null) {
        break missingId;
      }
      // Both results were non-null; the cast requires the root to be a LinearLayout.
      return new DialogFirefoxSysmsgBinding((LinearLayout) rootView, ok, title);
    }
    // getResourceName converts the saved id to its name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
