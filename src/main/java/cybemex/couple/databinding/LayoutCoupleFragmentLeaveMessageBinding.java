/*
 * Binds the six views of layout_couple_fragment_leave_message: an EditText, four TextViews under
 * limit, limit_default, title_back and title_content, and a Button under save. bind checks
 * edit_message, limit, limit_default, save, title_back and title_content in that order. It throws
 * a NullPointerException naming the first absent one.
 */
package cybemex.couple.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import cybemex.couple.R;

/**
 * 留言页
 */
public final class LayoutCoupleFragmentLeaveMessageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Cast to EditText in bind; a TextView under edit_message would throw ClassCastException.
   */
  @NonNull
  public final EditText editMessage;

  @NonNull
  public final TextView limit;

  @NonNull
  public final TextView limitDefault;

  /**
   * Cast to Button, so any Button subclass under save passes.
   */
  @NonNull
  public final Button save;

  /**
   * title_back is a TextView here, while layout_couple_fragment_relieve binds title_back as an
   * ImageView; each binding checks only its own layout.
   */
  @NonNull
  public final TextView titleBack;

  @NonNull
  public final TextView titleContent;

  /**
   * Assigns the six views and the root without checks.
   */
  public LayoutCoupleFragmentLeaveMessageBinding(@NonNull LinearLayout rootView,
      @NonNull EditText editMessage,
      @NonNull TextView limit,
      @NonNull TextView limitDefault,
      @NonNull Button save,
      @NonNull TextView titleBack,
      @NonNull TextView titleContent) {
    this.rootView = rootView;
    this.editMessage = editMessage;
    this.limit = limit;
    this.limitDefault = limitDefault;
    this.save = save;
    this.titleBack = titleBack;
    this.titleContent = titleContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCoupleFragmentLeaveMessageBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCoupleFragmentLeaveMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps inflate returning the root, which is then added to parent on
    // request and bound.
    View root = inflater.inflate(R.layout.layout_couple_fragment_leave_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCoupleFragmentLeaveMessageBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.edit_message;
      EditText editMessage = (EditText) ViewBindings.a(id, rootView);
      if (editMessage == null) {
        break missingId;
      }

      id = R.id.limit;
      TextView limit = (TextView) ViewBindings.a(id, rootView);
      if (limit == null) {
        break missingId;
      }

      // Both limit ids are required, so a layout with limit but not limit_default fails here.
      id = R.id.limit_default;
      TextView limitDefault = (TextView) ViewBindings.a(id, rootView);
      if (limitDefault == null) {
        break missingId;
      }

      id = R.id.save;
      Button save = (Button) ViewBindings.a(id, rootView);
      if (save == null) {
        break missingId;
      }

      id = R.id.title_back;
      TextView titleBack = (TextView) ViewBindings.a(id, rootView);
      if (titleBack == null) {
        break missingId;
      }

      id = R.id.title_content;
      TextView titleContent = (TextView) ViewBindings.a(id, rootView);
      if (titleContent == null) {
        break missingId;
      }
      // All six were found; rootView must be a LinearLayout.
      return new LayoutCoupleFragmentLeaveMessageBinding((LinearLayout) rootView, editMessage, limit, limitDefault, save, titleBack, titleContent);
    }
    // Resolves the failing id for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
