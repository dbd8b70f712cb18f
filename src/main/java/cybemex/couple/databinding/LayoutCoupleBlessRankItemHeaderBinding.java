/*
 * Wraps layout_couple_bless_rank_item_header, the layout CoupleBlessRankAdapter inflates for
 * position 0, and holds only its LinearLayout root. No child id is required, so bind never fails
 * for a missing view.
 */
package cybemex.couple.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import cybemex.couple.R;

public final class LayoutCoupleBlessRankItemHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  public LayoutCoupleBlessRankItemHeaderBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCoupleBlessRankItemHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCoupleBlessRankItemHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching; added to parent by hand when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_couple_bless_rank_item_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCoupleBlessRankItemHeaderBinding bind(@NonNull View rootView) {
    // The annotation does not stop a null at run time, so this check throws a NullPointerException
    // with the message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // Any root that is not a LinearLayout fails this cast with ClassCastException.
    return new LayoutCoupleBlessRankItemHeaderBinding((LinearLayout) rootView);
  }
}
