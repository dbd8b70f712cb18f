/*
 * Binds layout_rob_sing_message_view, a section whose single required child is a
 * TopBlurTransRecyclerView. inflate builds the section unattached, may add it to a parent, and
 * calls bind. bind tests message_list and either returns the binding or throws
 * NullPointerException naming that id.
 */
package com.cybemex.room_robsing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.cybemex.lib_tools.view.TopBlurTransRecyclerView;
import com.cybemex.room_robsing.R;

/**
 * Holds the message list and the section's root.
 */
public final class LayoutRobSingMessageViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TopBlurTransRecyclerView messageList;

  public LayoutRobSingMessageViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull TopBlurTransRecyclerView messageList) {
    this.rootView = rootView;
    this.messageList = messageList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutRobSingMessageViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent, so the section root takes no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutRobSingMessageViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here. addView does that when asked, and it needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.layout_rob_sing_message_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutRobSingMessageViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.message_list;
      // The cast requires the view under message_list to be a TopBlurTransRecyclerView; a plain
      // RecyclerView there throws ClassCastException.
      TopBlurTransRecyclerView messageList = (TopBlurTransRecyclerView) ViewBindings.a(id, rootView);
      if (messageList == null) {
        break missingId;
      }
      // With the list found, only a root that is not a ConstraintLayout can still make bind fail,
      // through ClassCastException.
      return new LayoutRobSingMessageViewBinding((ConstraintLayout) rootView, messageList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message names message_list, the only id tested.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
