/*
 * Maps layout_couple_bless_activity_rank onto fifteen final fields. They include an
 * AnimationViewGroup, two FrameLayouts, a ConstraintLayout, a RecyclerView, a SwipeRefreshLayout,
 * image and text views, and two views typed only as View. Both inflate forms end in bind, which
 * resolves ids one by one in declaration order. The first id with no view produces a
 * NullPointerException naming it, and when bind returns, every field is set.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import cybemex.couple.R;
import cybemex.project.common.effect.AnimationViewGroup;

public final class LayoutCoupleBlessActivityRankBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * bind casts this to AnimationViewGroup from the common effect package; a view of another class
   * throws ClassCastException.
   */
  @NonNull
  public final AnimationViewGroup animationViewGroup;

  /**
   * cl_root is a FrameLayout in this layout but a ConstraintLayout in layout_couple_item_msg; each
   * binding casts to its own layout's class.
   */
  @NonNull
  public final FrameLayout clRoot;

  /**
   * blessingV and content are typed View, so bind accepts any class under those ids.
   */
  @NonNull
  public final View blessingV;

  @NonNull
  public final ConstraintLayout bottomCl;

  @NonNull
  public final View content;

  @NonNull
  public final ImageView ivBack;

  /**
   * iv_user_icon must be an ImageView, since bind casts to it.
   */
  @NonNull
  public final ImageView ivUserIcon;

  @NonNull
  public final FrameLayout listContainer;

  @NonNull
  public final TextView placeholder;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final TextView tvCoupleBlessRankNumber;

  @NonNull
  public final TextView tvCoupleBlessRankSelf;

  @NonNull
  public final TextView tvCoupleBlessValue;

  @NonNull
  public final TextView tvUserName;

  /**
   * Assigns the sixteen references as given; code calling it directly gets no id checks.
   */
  public LayoutCoupleBlessActivityRankBinding(@NonNull LinearLayout rootView,
      @NonNull AnimationViewGroup animationViewGroup,
      @NonNull FrameLayout clRoot,
      @NonNull View blessingV,
      @NonNull ConstraintLayout bottomCl,
      @NonNull View content,
      @NonNull ImageView ivBack,
      @NonNull ImageView ivUserIcon,
      @NonNull FrameLayout listContainer,
      @NonNull TextView placeholder,
      @NonNull RecyclerView recyclerView,
      @NonNull SwipeRefreshLayout swipeRefreshLayout,
      @NonNull TextView tvCoupleBlessRankNumber,
      @NonNull TextView tvCoupleBlessRankSelf,
      @NonNull TextView tvCoupleBlessValue,
      @NonNull TextView tvUserName) {
    this.rootView = rootView;
    this.animationViewGroup = animationViewGroup;
    this.clRoot = clRoot;
    this.blessingV = blessingV;
    this.bottomCl = bottomCl;
    this.content = content;
    this.ivBack = ivBack;
    this.ivUserIcon = ivUserIcon;
    this.listContainer = listContainer;
    this.placeholder = placeholder;
    this.recyclerView = recyclerView;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.tvCoupleBlessRankNumber = tvCoupleBlessRankNumber;
    this.tvCoupleBlessRankSelf = tvCoupleBlessRankSelf;
    this.tvCoupleBlessValue = tvCoupleBlessValue;
    this.tvUserName = tvUserName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCoupleBlessActivityRankBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root stays unattached and has no parent to create layout params from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCoupleBlessActivityRankBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // inflate returns the inflated root because attachToRoot is false; adding it to parent is done
    // by hand below.
    View root = inflater.inflate(R.layout.layout_couple_bless_activity_rank, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCoupleBlessActivityRankBinding bind(@NonNull View rootView) {
    // Set before every check so the message after a break points to the right view.
    int id;
    // The checks are animationViewGroup, cl_root, blessing_v, bottom_cl, content, iv_back,
    // iv_user_icon, list_container, placeholder, recycler_view and swipe_refresh_layout, then the
    // four text ids. If recycler_view is absent, the five after it are skipped.
    missingId: {
      id = R.id.animationViewGroup;
      AnimationViewGroup animationViewGroup = (AnimationViewGroup) ViewBindings.a(id, rootView);
      if (animationViewGroup == null) {
        break missingId;
      }

      id = R.id.cl_root;
      FrameLayout clRoot = (FrameLayout) ViewBindings.a(id, rootView);
      if (clRoot == null) {
        break missingId;
      }

      id = R.id.blessing_v;
      View blessingV = ViewBindings.a(id, rootView);
      if (blessingV == null) {
        break missingId;
      }

      // The ConstraintLayout cast means a bottom_cl of another class fails here with
      // ClassCastException, not with the missing-view message.
      id = R.id.bottom_cl;
      ConstraintLayout bottomCl = (ConstraintLayout) ViewBindings.a(id, rootView);
      if (bottomCl == null) {
        break missingId;
      }

      id = R.id.content;
      View content = ViewBindings.a(id, rootView);
      if (content == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = (ImageView) ViewBindings.a(id, rootView);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_user_icon;
      ImageView ivUserIcon = (ImageView) ViewBindings.a(id, rootView);
      if (ivUserIcon == null) {
        break missingId;
      }

      id = R.id.list_container;
      FrameLayout listContainer = (FrameLayout) ViewBindings.a(id, rootView);
      if (listContainer == null) {
        break missingId;
      }

      id = R.id.placeholder;
      TextView placeholder = (TextView) ViewBindings.a(id, rootView);
      if (placeholder == null) {
        break missingId;
      }

      // recycler_view and swipe_refresh_layout are separate required ids, and each is checked on
      // its own.
      id = R.id.recycler_view;
      RecyclerView recyclerView = (RecyclerView) ViewBindings.a(id, rootView);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.swipe_refresh_layout;
      SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) ViewBindings.a(id, rootView);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      // The three tv_couple_bless_* ids and tv_user_name come last, so they are reported only
      // after all container views are present.
      id = R.id.tv_couple_bless_rank_number;
      TextView tvCoupleBlessRankNumber = (TextView) ViewBindings.a(id, rootView);
      if (tvCoupleBlessRankNumber == null) {
        break missingId;
      }

      id = R.id.tv_couple_bless_rank_self;
      TextView tvCoupleBlessRankSelf = (TextView) ViewBindings.a(id, rootView);
      if (tvCoupleBlessRankSelf == null) {
        break missingId;
      }

      id = R.id.tv_couple_bless_value;
      TextView tvCoupleBlessValue = (TextView) ViewBindings.a(id, rootView);
      if (tvCoupleBlessValue == null) {
        break missingId;
      }

      id = R.id.tv_user_name;
      TextView tvUserName = (TextView) ViewBindings.a(id, rootView);
      if (tvUserName == null) {
        break missingId;
      }
      // Past all fifteen checks; the LinearLayout cast of the root can still throw for a different
      // root class.
      return new LayoutCoupleBlessActivityRankBinding((LinearLayout) rootView, animationViewGroup, clRoot, blessingV, bottomCl, content, ivBack, ivUserIcon, listContainer, placeholder, recyclerView, swipeRefreshLayout, tvCoupleBlessRankNumber, tvCoupleBlessRankSelf, tvCoupleBlessValue, tvUserName);
    }
    // The full resource name, for example package:id/tv_user_name when only the last check fails.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
