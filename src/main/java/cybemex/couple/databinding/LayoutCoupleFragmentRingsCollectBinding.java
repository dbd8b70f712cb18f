/*
 * Binds layout_couple_fragment_rings_collect: RecyclerViews under collect_item and
 * collect_rewards, a TextView under info_content and an ImageView under info_icon. bind checks
 * those four in that order and throws a NullPointerException naming the first absent id, so the
 * inflate methods return only complete bindings.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import cybemex.couple.R;

public final class LayoutCoupleFragmentRingsCollectBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * collect_item is a RecyclerView here but a TextView in layout_couple_fragment_rings_level_up;
   * each binding casts to its own layout's class.
   */
  @NonNull
  public final RecyclerView collectItem;

  @NonNull
  public final RecyclerView collectRewards;

  @NonNull
  public final TextView infoContent;

  @NonNull
  public final ImageView infoIcon;

  /**
   * Assigns the four views and the root unchecked.
   */
  public LayoutCoupleFragmentRingsCollectBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView collectItem,
      @NonNull RecyclerView collectRewards,
      @NonNull TextView infoContent,
      @NonNull ImageView infoIcon) {
    this.rootView = rootView;
    this.collectItem = collectItem;
    this.collectRewards = collectRewards;
    this.infoContent = infoContent;
    this.infoIcon = infoIcon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCoupleFragmentRingsCollectBinding inflate(@NonNull LayoutInflater inflater) {
    // A detached inflate with no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCoupleFragmentRingsCollectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false returns the root; the optional addView happens before bind.
    View root = inflater.inflate(R.layout.layout_couple_fragment_rings_collect, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCoupleFragmentRingsCollectBinding bind(@NonNull View rootView) {
    int id;
    // If collect_rewards and info_icon are both absent, collect_rewards is reported as the second
    // check.
    missingId: {
      id = R.id.collect_item;
      RecyclerView collectItem = (RecyclerView) ViewBindings.a(id, rootView);
      if (collectItem == null) {
        break missingId;
      }

      id = R.id.collect_rewards;
      // Cast to RecyclerView; another class under collect_rewards throws ClassCastException.
      RecyclerView collectRewards = (RecyclerView) ViewBindings.a(id, rootView);
      if (collectRewards == null) {
        break missingId;
      }

      id = R.id.info_content;
      TextView infoContent = (TextView) ViewBindings.a(id, rootView);
      if (infoContent == null) {
        break missingId;
      }

      id = R.id.info_icon;
      ImageView infoIcon = (ImageView) ViewBindings.a(id, rootView);
      if (infoIcon == null) {
        break missingId;
      }
      // All four are present; rootView must be a LinearLayout.
      return new LayoutCoupleFragmentRingsCollectBinding((LinearLayout) rootView, collectItem, collectRewards, infoContent, infoIcon);
    }
    // Turns the failing id into its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
