/*
 * Binds layout_couple_fragment_photos: TextViews under ltv_up_photo and tvNoData, a RecyclerView
 * under photo_wall_recyclerview and a SwipeRefreshLayout under sl_swipe. bind checks those four in
 * that order and throws a NullPointerException naming the first absent one. Both inflate methods
 * always finish through bind.
 */
package cybemex.couple.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import cybemex.couple.R;

public final class LayoutCoupleFragmentPhotosBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView ltvUpPhoto;

  @NonNull
  public final RecyclerView photoWallRecyclerview;

  @NonNull
  public final SwipeRefreshLayout slSwipe;

  /**
   * Uses the camel-case id tvNoData, so the layout must declare exactly that id for bind to pass.
   */
  @NonNull
  public final TextView tvNoData;

  /**
   * Assigns the four views and the root unchecked.
   */
  public LayoutCoupleFragmentPhotosBinding(@NonNull LinearLayout rootView,
      @NonNull TextView ltvUpPhoto,
      @NonNull RecyclerView photoWallRecyclerview,
      @NonNull SwipeRefreshLayout slSwipe,
      @NonNull TextView tvNoData) {
    this.rootView = rootView;
    this.ltvUpPhoto = ltvUpPhoto;
    this.photoWallRecyclerview = photoWallRecyclerview;
    this.slSwipe = slSwipe;
    this.tvNoData = tvNoData;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCoupleFragmentPhotosBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the tree is detached and gets no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCoupleFragmentPhotosBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false returns the root itself; addView below attaches it when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.layout_couple_fragment_photos, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCoupleFragmentPhotosBinding bind(@NonNull View rootView) {
    int id;
    // If sl_swipe and tvNoData are both absent, sl_swipe is reported, since it is checked third.
    missingId: {
      id = R.id.ltv_up_photo;
      TextView ltvUpPhoto = (TextView) ViewBindings.a(id, rootView);
      if (ltvUpPhoto == null) {
        break missingId;
      }

      id = R.id.photo_wall_recyclerview;
      RecyclerView photoWallRecyclerview = (RecyclerView) ViewBindings.a(id, rootView);
      if (photoWallRecyclerview == null) {
        break missingId;
      }

      id = R.id.sl_swipe;
      // Cast to SwipeRefreshLayout; another class under sl_swipe throws ClassCastException instead
      // of the missing-view error.
      SwipeRefreshLayout slSwipe = (SwipeRefreshLayout) ViewBindings.a(id, rootView);
      if (slSwipe == null) {
        break missingId;
      }

      id = R.id.tvNoData;
      TextView tvNoData = (TextView) ViewBindings.a(id, rootView);
      if (tvNoData == null) {
        break missingId;
      }
      // All four views are present; rootView must be a LinearLayout.
      return new LayoutCoupleFragmentPhotosBinding((LinearLayout) rootView, ltvUpPhoto, photoWallRecyclerview, slSwipe, tvNoData);
    }
    // Names the failing id in full for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
