/*
 * Binds layout_couple_ring_collect_item: an ImageView under ring_icon and TextViews under
 * ring_name and ring_status, below a LinearLayout root. bind checks those three in that order and
 * throws a NullPointerException naming the first absent one.
 */
package cybemex.couple.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import cybemex.couple.R;

/**
 * 戒指收集页面item
 */
public final class LayoutCoupleRingCollectItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Cast to ImageView in bind; another class under ring_icon throws ClassCastException.
   */
  @NonNull
  public final ImageView ringIcon;

  @NonNull
  public final TextView ringName;

  @NonNull
  public final TextView ringStatus;

  /**
   * Stores the three views and the root. ringName and ringStatus share a type, so argument order
   * matters.
   */
  public LayoutCoupleRingCollectItemBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ringIcon,
      @NonNull TextView ringName,
      @NonNull TextView ringStatus) {
    this.rootView = rootView;
    this.ringIcon = ringIcon;
    this.ringName = ringName;
    this.ringStatus = ringStatus;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCoupleRingCollectItemBinding inflate(@NonNull LayoutInflater inflater) {
    // A detached inflate with no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCoupleRingCollectItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the root; addView attaches it before bind when
    // asked.
    View root = inflater.inflate(R.layout.layout_couple_ring_collect_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCoupleRingCollectItemBinding bind(@NonNull View rootView) {
    int id;
    // If ring_name and ring_status are both absent, ring_name is reported as the earlier check.
    missingId: {
      id = R.id.ring_icon;
      ImageView ringIcon = (ImageView) ViewBindings.a(id, rootView);
      if (ringIcon == null) {
        break missingId;
      }

      id = R.id.ring_name;
      TextView ringName = (TextView) ViewBindings.a(id, rootView);
      if (ringName == null) {
        break missingId;
      }

      id = R.id.ring_status;
      TextView ringStatus = (TextView) ViewBindings.a(id, rootView);
      if (ringStatus == null) {
        break missingId;
      }
      // All three are present; rootView must be a LinearLayout.
      return new LayoutCoupleRingCollectItemBinding((LinearLayout) rootView, ringIcon, ringName, ringStatus);
    }
    // The full resource name of the failing id, for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
