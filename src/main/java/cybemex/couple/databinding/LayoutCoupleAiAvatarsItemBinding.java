/*
 * Binds layout_couple_ai_avatars_item, whose LinearLayout root holds one required ImageView under
 * R.id.award. bind returns the binding when that view exists and otherwise throws a
 * NullPointerException naming award.
 */
package cybemex.couple.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import cybemex.couple.R;

public final class LayoutCoupleAiAvatarsItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Cast to ImageView in bind, so a view of another class under award throws ClassCastException.
   */
  @NonNull
  public final ImageView award;

  public LayoutCoupleAiAvatarsItemBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView award) {
    this.rootView = rootView;
    this.award = award;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCoupleAiAvatarsItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCoupleAiAvatarsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the root; addView attaches it only when
    // asked.
    View root = inflater.inflate(R.layout.layout_couple_ai_avatars_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCoupleAiAvatarsItemBinding bind(@NonNull View rootView) {
    // A single check, so a failure always names award.
    int id;
    missingId: {
      id = R.id.award;
      ImageView award = (ImageView) ViewBindings.a(id, rootView);
      if (award == null) {
        break missingId;
      }
      // The root is cast to LinearLayout, so a layout with another root class fails here.
      return new LayoutCoupleAiAvatarsItemBinding((LinearLayout) rootView, award);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
