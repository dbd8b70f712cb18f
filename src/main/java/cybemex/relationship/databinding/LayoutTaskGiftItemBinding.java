/*
 * Binds layout layout_task_gift_item: an ImageView ivGiftIc and two TextViews, ltvCardiac and
 * tvGiftName, under a LinearLayout root. inflate builds one item, and bind checks the three ids in
 * order. bind returns a full binding or throws with the first missing id's resource name.
 */
package cybemex.relationship.databinding;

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
import cybemex.relationship.R;

public final class LayoutTaskGiftItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivGiftIc;

  @NonNull
  public final TextView ltvCardiac;

  @NonNull
  public final TextView tvGiftName;

  /**
   * ltvCardiac and tvGiftName are both TextViews, so their order here must match bind's call.
   */
  public LayoutTaskGiftItemBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivGiftIc,
      @NonNull TextView ltvCardiac,
      @NonNull TextView tvGiftName) {
    this.rootView = rootView;
    this.ivGiftIc = ivGiftIc;
    this.ltvCardiac = ltvCardiac;
    this.tvGiftName = tvGiftName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates detached, with no parent.
   */
  @NonNull
  public static LayoutTaskGiftItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutTaskGiftItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only lends layout params. The addView below attaches on request and needs parent
    // non-null.
    View root = inflater.inflate(R.layout.layout_task_gift_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutTaskGiftItemBinding bind(@NonNull View rootView) {
    int id;
    // For example, with ltv_cardiac missing, iv_gift_ic passes, id becomes R.id.ltv_cardiac, and
    // bind throws naming ltv_cardiac.
    missingId: {
      id = R.id.iv_gift_ic;
      ImageView ivGiftIc = (ImageView) ViewBindings.a(id, rootView);
      if (ivGiftIc == null) {
        break missingId;
      }

      id = R.id.ltv_cardiac;
      TextView ltvCardiac = (TextView) ViewBindings.a(id, rootView);
      if (ltvCardiac == null) {
        break missingId;
      }

      id = R.id.tv_gift_name;
      TextView tvGiftName = (TextView) ViewBindings.a(id, rootView);
      if (tvGiftName == null) {
        break missingId;
      }
      // All three results are non-null; the root's cast to LinearLayout completes the binding.
      return new LayoutTaskGiftItemBinding((LinearLayout) rootView, ivGiftIc, ltvCardiac, tvGiftName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
