/*
 * Binds layout_couple_bless_rank_item, which holds one ranked row and three numbered slots. The
 * row has an icon, a name, a value, a rank number, item_content and bottom_view; the slots are
 * ll_user_layout_1 to _3, each with its own icon, name and value. bind requires all eighteen ids,
 * checks them in declaration order and throws a NullPointerException naming the first one absent.
 */
package cybemex.couple.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import cybemex.couple.R;

public final class LayoutCoupleBlessRankItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * bottomView and itemContent are typed View, so bind accepts any view class for them.
   */
  @NonNull
  public final View bottomView;

  @NonNull
  public final View itemContent;

  @NonNull
  public final ImageView ivUserIcon;

  @NonNull
  public final ImageView ivUserIcon1;

  @NonNull
  public final ImageView ivUserIcon2;

  @NonNull
  public final ImageView ivUserIcon3;

  /**
   * bind casts each of ll_user_layout_1 to _3 to FrameLayout, so the layout must use that class or
   * a subclass for them.
   */
  @NonNull
  public final FrameLayout llUserLayout1;

  @NonNull
  public final FrameLayout llUserLayout2;

  @NonNull
  public final FrameLayout llUserLayout3;

  /**
   * CoupleBlessRankAdapter's row holder reads tv_bless_rank_number, iv_user_icon, tv_user_name,
   * tv_bless_value, item_content and bottom_view by id from this layout, not through this binding.
   * It fills tv_bless_rank_number with position + 3.
   */
  @NonNull
  public final TextView tvBlessRankNumber;

  @NonNull
  public final TextView tvBlessValue;

  @NonNull
  public final TextView tvBlessValue1;

  @NonNull
  public final TextView tvBlessValue2;

  @NonNull
  public final TextView tvBlessValue3;

  @NonNull
  public final TextView tvUserName;

  @NonNull
  public final TextView tvUserName1;

  @NonNull
  public final TextView tvUserName2;

  @NonNull
  public final TextView tvUserName3;

  /**
   * Nineteen parameters in field order after the root. A swapped pair of same-typed views would
   * still compile, so direct callers must match the order exactly.
   */
  public LayoutCoupleBlessRankItemBinding(@NonNull LinearLayout rootView,
      @NonNull View bottomView,
      @NonNull View itemContent,
      @NonNull ImageView ivUserIcon,
      @NonNull ImageView ivUserIcon1,
      @NonNull ImageView ivUserIcon2,
      @NonNull ImageView ivUserIcon3,
      @NonNull FrameLayout llUserLayout1,
      @NonNull FrameLayout llUserLayout2,
      @NonNull FrameLayout llUserLayout3,
      @NonNull TextView tvBlessRankNumber,
      @NonNull TextView tvBlessValue,
      @NonNull TextView tvBlessValue1,
      @NonNull TextView tvBlessValue2,
      @NonNull TextView tvBlessValue3,
      @NonNull TextView tvUserName,
      @NonNull TextView tvUserName1,
      @NonNull TextView tvUserName2,
      @NonNull TextView tvUserName3) {
    this.rootView = rootView;
    this.bottomView = bottomView;
    this.itemContent = itemContent;
    this.ivUserIcon = ivUserIcon;
    this.ivUserIcon1 = ivUserIcon1;
    this.ivUserIcon2 = ivUserIcon2;
    this.ivUserIcon3 = ivUserIcon3;
    this.llUserLayout1 = llUserLayout1;
    this.llUserLayout2 = llUserLayout2;
    this.llUserLayout3 = llUserLayout3;
    this.tvBlessRankNumber = tvBlessRankNumber;
    this.tvBlessValue = tvBlessValue;
    this.tvBlessValue1 = tvBlessValue1;
    this.tvBlessValue2 = tvBlessValue2;
    this.tvBlessValue3 = tvBlessValue3;
    this.tvUserName = tvUserName;
    this.tvUserName1 = tvUserName1;
    this.tvUserName2 = tvUserName2;
    this.tvUserName3 = tvUserName3;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCoupleBlessRankItemBinding inflate(@NonNull LayoutInflater inflater) {
    // A detached inflate with no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCoupleBlessRankItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return this layout's root. addView below attaches it if
    // asked, and bind runs either way.
    View root = inflater.inflate(R.layout.layout_couple_bless_rank_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCoupleBlessRankItemBinding bind(@NonNull View rootView) {
    // Remembers the id being checked, for use in the error path.
    int id;
    // The order is bottom_view, item_content, iv_user_icon, iv_user_icon_1 to _3, ll_user_layout_1
    // to _3, tv_bless_rank_number, tv_bless_value and _1 to _3, then tv_user_name and _1 to _3. A
    // layout missing both iv_user_icon_2 and tv_user_name_2 is reported for iv_user_icon_2.
    missingId: {
      id = R.id.bottom_view;
      View bottomView = ViewBindings.a(id, rootView);
      if (bottomView == null) {
        break missingId;
      }

      id = R.id.item_content;
      View itemContent = ViewBindings.a(id, rootView);
      if (itemContent == null) {
        break missingId;
      }

      // iv_user_icon and iv_user_icon_1 are different ids; having one does not satisfy the other.
      id = R.id.iv_user_icon;
      ImageView ivUserIcon = (ImageView) ViewBindings.a(id, rootView);
      if (ivUserIcon == null) {
        break missingId;
      }

      // The numbered icons are checked as a group of three before any numbered slot layout.
      id = R.id.iv_user_icon_1;
      ImageView ivUserIcon1 = (ImageView) ViewBindings.a(id, rootView);
      if (ivUserIcon1 == null) {
        break missingId;
      }

      id = R.id.iv_user_icon_2;
      ImageView ivUserIcon2 = (ImageView) ViewBindings.a(id, rootView);
      if (ivUserIcon2 == null) {
        break missingId;
      }

      id = R.id.iv_user_icon_3;
      ImageView ivUserIcon3 = (ImageView) ViewBindings.a(id, rootView);
      if (ivUserIcon3 == null) {
        break missingId;
      }

      // Each FrameLayout check fails with ClassCastException, not the missing-view message, when
      // the id holds another class.
      id = R.id.ll_user_layout_1;
      FrameLayout llUserLayout1 = (FrameLayout) ViewBindings.a(id, rootView);
      if (llUserLayout1 == null) {
        break missingId;
      }

      id = R.id.ll_user_layout_2;
      FrameLayout llUserLayout2 = (FrameLayout) ViewBindings.a(id, rootView);
      if (llUserLayout2 == null) {
        break missingId;
      }

      id = R.id.ll_user_layout_3;
      FrameLayout llUserLayout3 = (FrameLayout) ViewBindings.a(id, rootView);
      if (llUserLayout3 == null) {
        break missingId;
      }

      id = R.id.tv_bless_rank_number;
      TextView tvBlessRankNumber = (TextView) ViewBindings.a(id, rootView);
      if (tvBlessRankNumber == null) {
        break missingId;
      }

      id = R.id.tv_bless_value;
      TextView tvBlessValue = (TextView) ViewBindings.a(id, rootView);
      if (tvBlessValue == null) {
        break missingId;
      }

      id = R.id.tv_bless_value_1;
      TextView tvBlessValue1 = (TextView) ViewBindings.a(id, rootView);
      if (tvBlessValue1 == null) {
        break missingId;
      }

      id = R.id.tv_bless_value_2;
      TextView tvBlessValue2 = (TextView) ViewBindings.a(id, rootView);
      if (tvBlessValue2 == null) {
        break missingId;
      }

      id = R.id.tv_bless_value_3;
      TextView tvBlessValue3 = (TextView) ViewBindings.a(id, rootView);
      if (tvBlessValue3 == null) {
        break missingId;
      }

      id = R.id.tv_user_name;
      TextView tvUserName = (TextView) ViewBindings.a(id, rootView);
      if (tvUserName == null) {
        break missingId;
      }

      id = R.id.tv_user_name_1;
      TextView tvUserName1 = (TextView) ViewBindings.a(id, rootView);
      if (tvUserName1 == null) {
        break missingId;
      }

      id = R.id.tv_user_name_2;
      TextView tvUserName2 = (TextView) ViewBindings.a(id, rootView);
      if (tvUserName2 == null) {
        break missingId;
      }

      id = R.id.tv_user_name_3;
      TextView tvUserName3 = (TextView) ViewBindings.a(id, rootView);
      if (tvUserName3 == null) {
        break missingId;
      }
      // All eighteen are present; the root must be a LinearLayout for this cast to pass.
      return new LayoutCoupleBlessRankItemBinding((LinearLayout) rootView, bottomView, itemContent, ivUserIcon, ivUserIcon1, ivUserIcon2, ivUserIcon3, llUserLayout1, llUserLayout2, llUserLayout3, tvBlessRankNumber, tvBlessValue, tvBlessValue1, tvBlessValue2, tvBlessValue3, tvUserName, tvUserName1, tvUserName2, tvUserName3);
    }
    // The full resource name of the failing id, such as package:id/tv_user_name_3.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
