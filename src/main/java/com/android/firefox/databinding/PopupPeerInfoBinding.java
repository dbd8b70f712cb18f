/*
 * Binds popup_peer_info's LinearLayout root and its one TextView under R.id.content. bind checks
 * that id and either returns the binding or throws a NullPointerException naming it.
 */
package com.android.firefox.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.android.firefox.R;

/**
 * Binding class for layout popup_peer_info.xml.
 */
public final class PopupPeerInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * TextView under R.id.content; the season awards item binding casts the same id name to TextView
   * under its own root.
   */
  @NonNull
  public final TextView content;

  public PopupPeerInfoBinding(@NonNull LinearLayout rootView,
      @NonNull TextView content) {
    this.rootView = rootView;
    this.content = content;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupPeerInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent, no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupPeerInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with false; addView runs only on request and needs a parent.
    View root = inflater.inflate(R.layout.popup_peer_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupPeerInfoBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.content;
      TextView content = (TextView) ViewBindings.a(id, rootView);
      if (content == null) {
        break missingId;
      }
      // The root must be a LinearLayout for this cast to succeed.
      return new PopupPeerInfoBinding((LinearLayout) rootView, content);
    }
    // With one step, the message can only name content.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
