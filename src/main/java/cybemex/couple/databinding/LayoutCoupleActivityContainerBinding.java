/*
 * Binds layout_couple_activity_container, the layout CoupleContainerActivity sets as its content;
 * that activity commits its fragment into the view under R.id.container. bind throws when the
 * container is absent and otherwise returns a binding holding it and the LinearLayout root.
 */
package cybemex.couple.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import cybemex.couple.R;

/**
 * container
 */
public final class LayoutCoupleActivityContainerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Cast to FrameLayout in bind. CoupleContainerActivity's fragment transaction uses only the id,
   * not this field.
   */
  @NonNull
  public final FrameLayout container;

  public LayoutCoupleActivityContainerBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout container) {
    this.rootView = rootView;
    this.container = container;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCoupleActivityContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCoupleActivityContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so that bind gets the root view; attaching, if requested, comes
    // next.
    View root = inflater.inflate(R.layout.layout_couple_activity_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCoupleActivityContainerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.container;
      FrameLayout container = (FrameLayout) ViewBindings.a(id, rootView);
      if (container == null) {
        break missingId;
      }
      return new LayoutCoupleActivityContainerBinding((LinearLayout) rootView, container);
    }
    // Only one id is checked, so the message can only name container.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
