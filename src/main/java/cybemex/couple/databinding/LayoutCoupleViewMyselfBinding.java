/*
 * Binds layout_couple_view_myself, a LinearLayout root with one required FrameLayout under
 * fragment_container. bind returns the binding when that view exists and otherwise throws a
 * NullPointerException naming fragment_container.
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

public final class LayoutCoupleViewMyselfBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Cast to FrameLayout in bind; another class under fragment_container throws ClassCastException.
   */
  @NonNull
  public final FrameLayout fragmentContainer;

  public LayoutCoupleViewMyselfBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout fragmentContainer) {
    this.rootView = rootView;
    this.fragmentContainer = fragmentContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCoupleViewMyselfBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCoupleViewMyselfBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so bind receives the root; addView attaches it afterwards when
    // requested.
    View root = inflater.inflate(R.layout.layout_couple_view_myself, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCoupleViewMyselfBinding bind(@NonNull View rootView) {
    int id;
    // Only one id is checked, so any failure names fragment_container.
    missingId: {
      id = R.id.fragment_container;
      FrameLayout fragmentContainer = (FrameLayout) ViewBindings.a(id, rootView);
      if (fragmentContainer == null) {
        break missingId;
      }
      // rootView must be a LinearLayout for this cast.
      return new LayoutCoupleViewMyselfBinding((LinearLayout) rootView, fragmentContainer);
    }
    // The full resource name, for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
