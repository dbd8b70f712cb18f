/*
 * Wraps layout_couple_fragment_rings_level_up: TextViews under collect_item, collect_item_title,
 * info_content and info_title, a RecyclerView under collect_rewards and an ImageView under
 * info_icon. bind checks these six ids in that order and throws a NullPointerException naming the
 * first absent one.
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

public final class LayoutCoupleFragmentRingsLevelUpBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A TextView here, although layout_couple_fragment_rings_collect binds the same id name as a
   * RecyclerView; bind casts per layout.
   */
  @NonNull
  public final TextView collectItem;

  @NonNull
  public final TextView collectItemTitle;

  /**
   * Cast to RecyclerView in bind, as in the rings collect layout.
   */
  @NonNull
  public final RecyclerView collectRewards;

  @NonNull
  public final TextView infoContent;

  @NonNull
  public final ImageView infoIcon;

  @NonNull
  public final TextView infoTitle;

  /**
   * Assigns the six views and the root without checks.
   */
  public LayoutCoupleFragmentRingsLevelUpBinding(@NonNull LinearLayout rootView,
      @NonNull TextView collectItem,
      @NonNull TextView collectItemTitle,
      @NonNull RecyclerView collectRewards,
      @NonNull TextView infoContent,
      @NonNull ImageView infoIcon,
      @NonNull TextView infoTitle) {
    this.rootView = rootView;
    this.collectItem = collectItem;
    this.collectItemTitle = collectItemTitle;
    this.collectRewards = collectRewards;
    this.infoContent = infoContent;
    this.infoIcon = infoIcon;
    this.infoTitle = infoTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCoupleFragmentRingsLevelUpBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCoupleFragmentRingsLevelUpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view as the root; addView attaches it on request
    // before bind.
    View root = inflater.inflate(R.layout.layout_couple_fragment_rings_level_up, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCoupleFragmentRingsLevelUpBinding bind(@NonNull View rootView) {
    // Holds the id being checked, for the error path.
    int id;
    // If collect_item_title is absent, collect_item passes and the message names
    // collect_item_title. info_title, checked last, is reported only when the other five exist.
    missingId: {
      id = R.id.collect_item;
      TextView collectItem = (TextView) ViewBindings.a(id, rootView);
      if (collectItem == null) {
        break missingId;
      }

      id = R.id.collect_item_title;
      TextView collectItemTitle = (TextView) ViewBindings.a(id, rootView);
      if (collectItemTitle == null) {
        break missingId;
      }

      id = R.id.collect_rewards;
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

      id = R.id.info_title;
      TextView infoTitle = (TextView) ViewBindings.a(id, rootView);
      if (infoTitle == null) {
        break missingId;
      }
      // All six were found; the root must be a LinearLayout for the cast.
      return new LayoutCoupleFragmentRingsLevelUpBinding((LinearLayout) rootView, collectItem, collectItemTitle, collectRewards, infoContent, infoIcon, infoTitle);
    }
    // The full resource name of the failing id, for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
