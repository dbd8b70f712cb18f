/*
 * Gives typed access to the twenty-two views of layout_couple_fragment_relieve. These are two
 * CircleImageViews under head_left and head_right, two ImageViews under iv_back and title_back,
 * ten TextViews including relieving_h1 to relieving_s2, and eight views typed only as View. bind
 * checks every id in declaration order and throws a NullPointerException naming the first absent
 * one, so no partial binding is returned.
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
import de.hdodenhof.circleimageview.CircleImageView;

public final class LayoutCoupleFragmentRelieveBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * content, couple_relieve_passivity, relieve, relieve_force, relieve_force_dim,
   * relieve_passivity_force, relieve_withdraw and relieve_withdraw_dim are all kept as plain View,
   * so bind places no class constraint on them.
   */
  @NonNull
  public final View content;

  /**
   * couple_blessing_value is checked second, right after content.
   */
  @NonNull
  public final TextView coupleBlessingValue;

  @NonNull
  public final View coupleRelievePassivity;

  @NonNull
  public final TextView coupleTime;

  /**
   * A CircleImageView from the de.hdodenhof library. bind casts head_left and head_right to it and
   * throws ClassCastException for another class.
   */
  @NonNull
  public final CircleImageView headLeft;

  @NonNull
  public final TextView headLeftName;

  @NonNull
  public final CircleImageView headRight;

  @NonNull
  public final TextView headRightName;

  /**
   * ivBack and titleBack are both ImageViews under separate ids. title_back is a TextView in
   * layout_couple_fragment_leave_message, but each binding checks only its own layout.
   */
  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final View relieve;

  @NonNull
  public final View relieveForce;

  @NonNull
  public final View relieveForceDim;

  @NonNull
  public final View relievePassivityForce;

  @NonNull
  public final View relieveWithdraw;

  @NonNull
  public final View relieveWithdrawDim;

  /**
   * relievingH1 to relievingS2 are six separate TextViews, declared and checked in the order h1,
   * h2, m1, m2, s1, s2.
   */
  @NonNull
  public final TextView relievingH1;

  @NonNull
  public final TextView relievingH2;

  @NonNull
  public final TextView relievingM1;

  @NonNull
  public final TextView relievingM2;

  @NonNull
  public final TextView relievingS1;

  @NonNull
  public final TextView relievingS2;

  @NonNull
  public final ImageView titleBack;

  /**
   * Twenty-three parameters. The six relieving TextViews sit side by side, so a wrong order among
   * them still compiles and binds the wrong views.
   */
  public LayoutCoupleFragmentRelieveBinding(@NonNull LinearLayout rootView,
      @NonNull View content,
      @NonNull TextView coupleBlessingValue,
      @NonNull View coupleRelievePassivity,
      @NonNull TextView coupleTime,
      @NonNull CircleImageView headLeft,
      @NonNull TextView headLeftName,
      @NonNull CircleImageView headRight,
      @NonNull TextView headRightName,
      @NonNull ImageView ivBack,
      @NonNull View relieve,
      @NonNull View relieveForce,
      @NonNull View relieveForceDim,
      @NonNull View relievePassivityForce,
      @NonNull View relieveWithdraw,
      @NonNull View relieveWithdrawDim,
      @NonNull TextView relievingH1,
      @NonNull TextView relievingH2,
      @NonNull TextView relievingM1,
      @NonNull TextView relievingM2,
      @NonNull TextView relievingS1,
      @NonNull TextView relievingS2,
      @NonNull ImageView titleBack) {
    // Assignments only; the binding holds references and reads nothing back from the tree.
    this.rootView = rootView;
    this.content = content;
    this.coupleBlessingValue = coupleBlessingValue;
    this.coupleRelievePassivity = coupleRelievePassivity;
    this.coupleTime = coupleTime;
    this.headLeft = headLeft;
    this.headLeftName = headLeftName;
    this.headRight = headRight;
    this.headRightName = headRightName;
    this.ivBack = ivBack;
    this.relieve = relieve;
    this.relieveForce = relieveForce;
    this.relieveForceDim = relieveForceDim;
    this.relievePassivityForce = relievePassivityForce;
    this.relieveWithdraw = relieveWithdraw;
    this.relieveWithdrawDim = relieveWithdrawDim;
    this.relievingH1 = relievingH1;
    this.relievingH2 = relievingH2;
    this.relievingM1 = relievingM1;
    this.relievingM2 = relievingM2;
    this.relievingS1 = relievingS1;
    this.relievingS2 = relievingS2;
    this.titleBack = titleBack;
  }

  /**
   * Returns the LinearLayout root; the binding keeps no other state.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCoupleFragmentRelieveBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the tree stays detached and gets no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCoupleFragmentRelieveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so bind receives the root; addView attaches it afterwards when
    // requested.
    View root = inflater.inflate(R.layout.layout_couple_fragment_relieve, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCoupleFragmentRelieveBinding bind(@NonNull View rootView) {
    // Set before each check; the throw after the block reads it.
    int id;
    // Checks run from content through title_back in field order. If relieve_force_dim and
    // relieving_m1 are both absent, relieve_force_dim is reported because it comes earlier.
    missingId: {
      id = R.id.content;
      View content = ViewBindings.a(id, rootView);
      if (content == null) {
        break missingId;
      }

      id = R.id.couple_blessing_value;
      TextView coupleBlessingValue = (TextView) ViewBindings.a(id, rootView);
      if (coupleBlessingValue == null) {
        break missingId;
      }

      id = R.id.couple_relieve_passivity;
      View coupleRelievePassivity = ViewBindings.a(id, rootView);
      if (coupleRelievePassivity == null) {
        break missingId;
      }

      id = R.id.couple_time;
      TextView coupleTime = (TextView) ViewBindings.a(id, rootView);
      if (coupleTime == null) {
        break missingId;
      }

      // The head checks interleave with their names: head_left, head_left_name, head_right,
      // head_right_name.
      id = R.id.head_left;
      CircleImageView headLeft = (CircleImageView) ViewBindings.a(id, rootView);
      if (headLeft == null) {
        break missingId;
      }

      id = R.id.head_left_name;
      TextView headLeftName = (TextView) ViewBindings.a(id, rootView);
      if (headLeftName == null) {
        break missingId;
      }

      id = R.id.head_right;
      CircleImageView headRight = (CircleImageView) ViewBindings.a(id, rootView);
      if (headRight == null) {
        break missingId;
      }

      id = R.id.head_right_name;
      TextView headRightName = (TextView) ViewBindings.a(id, rootView);
      if (headRightName == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = (ImageView) ViewBindings.a(id, rootView);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.relieve;
      View relieve = ViewBindings.a(id, rootView);
      if (relieve == null) {
        break missingId;
      }

      id = R.id.relieve_force;
      View relieveForce = ViewBindings.a(id, rootView);
      if (relieveForce == null) {
        break missingId;
      }

      // The *_dim ids are separate from relieve_force and relieve_withdraw, and each one is
      // required.
      id = R.id.relieve_force_dim;
      View relieveForceDim = ViewBindings.a(id, rootView);
      if (relieveForceDim == null) {
        break missingId;
      }

      id = R.id.relieve_passivity_force;
      View relievePassivityForce = ViewBindings.a(id, rootView);
      if (relievePassivityForce == null) {
        break missingId;
      }

      id = R.id.relieve_withdraw;
      View relieveWithdraw = ViewBindings.a(id, rootView);
      if (relieveWithdraw == null) {
        break missingId;
      }

      id = R.id.relieve_withdraw_dim;
      View relieveWithdrawDim = ViewBindings.a(id, rootView);
      if (relieveWithdrawDim == null) {
        break missingId;
      }

      // The six relieving ids are checked in a row, so a layout missing relieving_s2 fails only
      // after the five before it pass.
      id = R.id.relieving_h1;
      TextView relievingH1 = (TextView) ViewBindings.a(id, rootView);
      if (relievingH1 == null) {
        break missingId;
      }

      id = R.id.relieving_h2;
      TextView relievingH2 = (TextView) ViewBindings.a(id, rootView);
      if (relievingH2 == null) {
        break missingId;
      }

      id = R.id.relieving_m1;
      TextView relievingM1 = (TextView) ViewBindings.a(id, rootView);
      if (relievingM1 == null) {
        break missingId;
      }

      id = R.id.relieving_m2;
      TextView relievingM2 = (TextView) ViewBindings.a(id, rootView);
      if (relievingM2 == null) {
        break missingId;
      }

      id = R.id.relieving_s1;
      TextView relievingS1 = (TextView) ViewBindings.a(id, rootView);
      if (relievingS1 == null) {
        break missingId;
      }

      id = R.id.relieving_s2;
      TextView relievingS2 = (TextView) ViewBindings.a(id, rootView);
      if (relievingS2 == null) {
        break missingId;
      }

      // title_back is the last check; it is reported only when all twenty-one earlier views exist.
      id = R.id.title_back;
      ImageView titleBack = (ImageView) ViewBindings.a(id, rootView);
      if (titleBack == null) {
        break missingId;
      }
      // All twenty-two were found; rootView must be a LinearLayout or the cast throws.
      return new LayoutCoupleFragmentRelieveBinding((LinearLayout) rootView, content, coupleBlessingValue, coupleRelievePassivity, coupleTime, headLeft, headLeftName, headRight, headRightName, ivBack, relieve, relieveForce, relieveForceDim, relievePassivityForce, relieveWithdraw, relieveWithdrawDim, relievingH1, relievingH2, relievingM1, relievingM2, relievingS1, relievingS2, titleBack);
    }
    // The full resource name of the failing id, such as package:id/title_back.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
