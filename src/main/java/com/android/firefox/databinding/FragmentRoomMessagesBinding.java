package com.android.firefox.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.android.firefox.R;
import cybemex.project.common.view.EmptySpaceClickRecyclerView;

/**
 * Binding class for layout fragment_room_messages.xml: one page of the game's message pager, with
 * the message list, the empty hint and the input with its send button.
 */
public final class FragmentRoomMessagesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnSend;

  @NonNull
  public final EditText etMessage;

  @NonNull
  public final TextView noMessage;

  @NonNull
  public final EmptySpaceClickRecyclerView rvRoomMessage;

  public FragmentRoomMessagesBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnSend,
      @NonNull EditText etMessage,
      @NonNull TextView noMessage,
      @NonNull EmptySpaceClickRecyclerView rvRoomMessage) {
    this.rootView = rootView;
    this.btnSend = btnSend;
    this.etMessage = etMessage;
    this.noMessage = noMessage;
    this.rvRoomMessage = rvRoomMessage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRoomMessagesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRoomMessagesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_room_messages, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRoomMessagesBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btn_send;
      Button btnSend = (Button) ViewBindings.a(id, rootView);
      if (btnSend == null) {
        break missingId;
      }

      id = R.id.et_message;
      EditText etMessage = (EditText) ViewBindings.a(id, rootView);
      if (etMessage == null) {
        break missingId;
      }

      id = R.id.no_message;
      TextView noMessage = (TextView) ViewBindings.a(id, rootView);
      if (noMessage == null) {
        break missingId;
      }

      id = R.id.rv_room_message;
      EmptySpaceClickRecyclerView rvRoomMessage = (EmptySpaceClickRecyclerView) ViewBindings.a(id, rootView);
      if (rvRoomMessage == null) {
        break missingId;
      }
      return new FragmentRoomMessagesBinding((ConstraintLayout) rootView, btnSend, etMessage, noMessage, rvRoomMessage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
