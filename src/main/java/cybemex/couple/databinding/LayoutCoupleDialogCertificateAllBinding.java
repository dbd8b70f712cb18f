/*
 * Binds layout_couple_dialog_certificate_all: a LinearLayout under pager_index and a view under
 * vp_couple typed only as View, both below a LinearLayout root. bind checks pager_index first,
 * then vp_couple, and throws a NullPointerException naming the first one absent.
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

public final class LayoutCoupleDialogCertificateAllBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Unlike the root, this LinearLayout is resolved by id and cast in bind.
   */
  @NonNull
  public final LinearLayout pagerIndex;

  /**
   * Kept as a View, so bind accepts any class under vp_couple; callers cast for more specific
   * behaviour.
   */
  @NonNull
  public final View vpCouple;

  public LayoutCoupleDialogCertificateAllBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout pagerIndex,
      @NonNull View vpCouple) {
    this.rootView = rootView;
    this.pagerIndex = pagerIndex;
    this.vpCouple = vpCouple;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCoupleDialogCertificateAllBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCoupleDialogCertificateAllBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attached during inflate, so bind receives the root; attachToParent adds it afterwards.
    View root = inflater.inflate(R.layout.layout_couple_dialog_certificate_all, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCoupleDialogCertificateAllBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.pager_index;
      LinearLayout pagerIndex = (LinearLayout) ViewBindings.a(id, rootView);
      if (pagerIndex == null) {
        break missingId;
      }

      id = R.id.vp_couple;
      View vpCouple = ViewBindings.a(id, rootView);
      if (vpCouple == null) {
        break missingId;
      }
      // Both views were found; casting the root to LinearLayout throws ClassCastException for any
      // other root class.
      return new LayoutCoupleDialogCertificateAllBinding((LinearLayout) rootView, pagerIndex, vpCouple);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
