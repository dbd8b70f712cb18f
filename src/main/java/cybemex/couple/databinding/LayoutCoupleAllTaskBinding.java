/*
 * Gives typed access to layout_couple_all_task: a back ImageView, three TextViews and a ViewPager2
 * below a LinearLayout root. bind checks back, ltv_challenge, ltv_collect, ltv_task and vp_list in
 * that order and throws on the first absent one. As a result, inflate never returns a partial
 * binding.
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
import androidx.viewpager2.widget.ViewPager2;
import cybemex.couple.R;

/**
 * 情侣所有任务
 */
public final class LayoutCoupleAllTaskBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final TextView ltvChallenge;

  @NonNull
  public final TextView ltvCollect;

  @NonNull
  public final TextView ltvTask;

  /**
   * The androidx ViewPager2, not the older ViewPager; bind casts to it and throws
   * ClassCastException for anything else.
   */
  @NonNull
  public final ViewPager2 vpList;

  public LayoutCoupleAllTaskBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView back,
      @NonNull TextView ltvChallenge,
      @NonNull TextView ltvCollect,
      @NonNull TextView ltvTask,
      @NonNull ViewPager2 vpList) {
    this.rootView = rootView;
    this.back = back;
    this.ltvChallenge = ltvChallenge;
    this.ltvCollect = ltvCollect;
    this.ltvTask = ltvTask;
    this.vpList = vpList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCoupleAllTaskBinding inflate(@NonNull LayoutInflater inflater) {
    // A detached tree with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCoupleAllTaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. addView attaches the root afterwards if requested,
    // so bind always receives the root.
    View root = inflater.inflate(R.layout.layout_couple_all_task, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCoupleAllTaskBinding bind(@NonNull View rootView) {
    int id;
    // A break leaves id set to the view not found. If ltv_collect is absent, the two earlier
    // checks have passed and ltv_task is never checked.
    missingId: {
      id = R.id.back;
      ImageView back = (ImageView) ViewBindings.a(id, rootView);
      if (back == null) {
        break missingId;
      }

      id = R.id.ltv_challenge;
      TextView ltvChallenge = (TextView) ViewBindings.a(id, rootView);
      if (ltvChallenge == null) {
        break missingId;
      }

      id = R.id.ltv_collect;
      TextView ltvCollect = (TextView) ViewBindings.a(id, rootView);
      if (ltvCollect == null) {
        break missingId;
      }

      id = R.id.ltv_task;
      TextView ltvTask = (TextView) ViewBindings.a(id, rootView);
      if (ltvTask == null) {
        break missingId;
      }

      id = R.id.vp_list;
      ViewPager2 vpList = (ViewPager2) ViewBindings.a(id, rootView);
      if (vpList == null) {
        break missingId;
      }
      // Runs only when every check succeeded; the root must be a LinearLayout.
      return new LayoutCoupleAllTaskBinding((LinearLayout) rootView, back, ltvChallenge, ltvCollect, ltvTask, vpList);
    }
    // Turns the failing id into its full resource name for the error text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
