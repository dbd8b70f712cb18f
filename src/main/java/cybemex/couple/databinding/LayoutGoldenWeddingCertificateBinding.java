/*
 * Gives typed access to the thirty-six required views of layout_golden_wedding_certificate. It
 * shares with layout_couple_dialog_certificate's binding every id except couple_days, with the
 * same classes. It adds couple_certificate, iv_share_show, liv_pendant_1 to _4, mc_0, placeholder
 * and v_bg. Both inflate overloads end in bind, which checks every id in declaration order and
 * throws a NullPointerException naming the first absent one, so a returned binding has every field
 * set.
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
import cybemex.project.common.view.RingDecorView;

public final class LayoutGoldenWeddingCertificateBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * coupleCertificate, coupleScrop and share are typed View, so bind places no class constraint on
   * them.
   */
  @NonNull
  public final View coupleCertificate;

  /**
   * coupleLeft and coupleRight are ImageViews, each declared next to its name TextView.
   */
  @NonNull
  public final ImageView coupleLeft;

  @NonNull
  public final TextView coupleLeftName;

  @NonNull
  public final ImageView coupleRight;

  @NonNull
  public final TextView coupleRightName;

  /**
   * Cast to RingDecorView in bind; another class under couple_ring throws ClassCastException.
   */
  @NonNull
  public final RingDecorView coupleRing;

  @NonNull
  public final View coupleScrop;

  /**
   * coupleText and coupleTime are TextViews, checked after couple_scrop and before id_container.
   */
  @NonNull
  public final TextView coupleText;

  @NonNull
  public final TextView coupleTime;

  /**
   * The only FrameLayout field; bind casts id_container to it.
   */
  @NonNull
  public final FrameLayout idContainer;

  /**
   * ivShareShow is a separate ImageView from the share view, and bind requires both.
   */
  @NonNull
  public final ImageView ivShareShow;

  /**
   * livPendant1 to livPendant4 are four separate ImageView ids, all required.
   */
  @NonNull
  public final ImageView livPendant1;

  @NonNull
  public final ImageView livPendant2;

  @NonNull
  public final ImageView livPendant3;

  @NonNull
  public final ImageView livPendant4;

  /**
   * mc0 is an ImageView under R.id.mc_0, checked between liv_pendant_4 and placeholder.
   */
  @NonNull
  public final ImageView mc0;

  /**
   * placeholder is a TextView; like every other field, it must exist or bind throws.
   */
  @NonNull
  public final TextView placeholder;

  @NonNull
  public final View share;

  /**
   * someone is the TextView; the sixteen someone_N ids that follow are ImageViews.
   */
  @NonNull
  public final TextView someone;

  /**
   * The sixteen someoneN fields are declared in the text order of their numbers (0, 1, 10 to 15,
   * then 2 to 9), and bind checks them in that order.
   */
  @NonNull
  public final ImageView someone0;

  @NonNull
  public final ImageView someone1;

  @NonNull
  public final ImageView someone10;

  @NonNull
  public final ImageView someone11;

  @NonNull
  public final ImageView someone12;

  @NonNull
  public final ImageView someone13;

  @NonNull
  public final ImageView someone14;

  @NonNull
  public final ImageView someone15;

  @NonNull
  public final ImageView someone2;

  @NonNull
  public final ImageView someone3;

  @NonNull
  public final ImageView someone4;

  @NonNull
  public final ImageView someone5;

  @NonNull
  public final ImageView someone6;

  @NonNull
  public final ImageView someone7;

  @NonNull
  public final ImageView someone8;

  @NonNull
  public final ImageView someone9;

  /**
   * vBg is the last field and the last check, so a missing v_bg is reported only when all
   * thirty-five earlier views exist.
   */
  @NonNull
  public final ImageView vBg;

  /**
   * Thirty-seven parameters, twenty-five of them ImageViews. A misplaced argument among them
   * compiles and binds the wrong view, so direct callers must follow field order exactly.
   */
  public LayoutGoldenWeddingCertificateBinding(@NonNull LinearLayout rootView,
      @NonNull View coupleCertificate,
      @NonNull ImageView coupleLeft,
      @NonNull TextView coupleLeftName,
      @NonNull ImageView coupleRight,
      @NonNull TextView coupleRightName,
      @NonNull RingDecorView coupleRing,
      @NonNull View coupleScrop,
      @NonNull TextView coupleText,
      @NonNull TextView coupleTime,
      @NonNull FrameLayout idContainer,
      @NonNull ImageView ivShareShow,
      @NonNull ImageView livPendant1,
      @NonNull ImageView livPendant2,
      @NonNull ImageView livPendant3,
      @NonNull ImageView livPendant4,
      @NonNull ImageView mc0,
      @NonNull TextView placeholder,
      @NonNull View share,
      @NonNull TextView someone,
      @NonNull ImageView someone0,
      @NonNull ImageView someone1,
      @NonNull ImageView someone10,
      @NonNull ImageView someone11,
      @NonNull ImageView someone12,
      @NonNull ImageView someone13,
      @NonNull ImageView someone14,
      @NonNull ImageView someone15,
      @NonNull ImageView someone2,
      @NonNull ImageView someone3,
      @NonNull ImageView someone4,
      @NonNull ImageView someone5,
      @NonNull ImageView someone6,
      @NonNull ImageView someone7,
      @NonNull ImageView someone8,
      @NonNull ImageView someone9,
      @NonNull ImageView vBg) {
    // Assignments only; the constructor validates nothing.
    this.rootView = rootView;
    this.coupleCertificate = coupleCertificate;
    this.coupleLeft = coupleLeft;
    this.coupleLeftName = coupleLeftName;
    this.coupleRight = coupleRight;
    this.coupleRightName = coupleRightName;
    this.coupleRing = coupleRing;
    this.coupleScrop = coupleScrop;
    this.coupleText = coupleText;
    this.coupleTime = coupleTime;
    this.idContainer = idContainer;
    this.ivShareShow = ivShareShow;
    this.livPendant1 = livPendant1;
    this.livPendant2 = livPendant2;
    this.livPendant3 = livPendant3;
    this.livPendant4 = livPendant4;
    this.mc0 = mc0;
    this.placeholder = placeholder;
    this.share = share;
    this.someone = someone;
    this.someone0 = someone0;
    this.someone1 = someone1;
    this.someone10 = someone10;
    this.someone11 = someone11;
    this.someone12 = someone12;
    this.someone13 = someone13;
    this.someone14 = someone14;
    this.someone15 = someone15;
    this.someone2 = someone2;
    this.someone3 = someone3;
    this.someone4 = someone4;
    this.someone5 = someone5;
    this.someone6 = someone6;
    this.someone7 = someone7;
    this.someone8 = someone8;
    this.someone9 = someone9;
    this.vBg = vBg;
  }

  /**
   * Returns the LinearLayout root that bind received.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutGoldenWeddingCertificateBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root stays detached and gets no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutGoldenWeddingCertificateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view as this layout's root. addView attaches it when
    // asked, and bind runs either way.
    View root = inflater.inflate(R.layout.layout_golden_wedding_certificate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutGoldenWeddingCertificateBinding bind(@NonNull View rootView) {
    // Holds the id under test; after a break, the throw reads it.
    int id;
    // Checks start at couple_certificate and run through the couple_* ids, id_container,
    // iv_share_show, the four pendants, mc_0, placeholder, share, someone, the sixteen someone_N
    // ids and finally v_bg.
    missingId: {
      id = R.id.couple_certificate;
      View coupleCertificate = ViewBindings.a(id, rootView);
      if (coupleCertificate == null) {
        break missingId;
      }

      id = R.id.couple_left;
      ImageView coupleLeft = (ImageView) ViewBindings.a(id, rootView);
      if (coupleLeft == null) {
        break missingId;
      }

      id = R.id.couple_left_name;
      TextView coupleLeftName = (TextView) ViewBindings.a(id, rootView);
      if (coupleLeftName == null) {
        break missingId;
      }

      id = R.id.couple_right;
      ImageView coupleRight = (ImageView) ViewBindings.a(id, rootView);
      if (coupleRight == null) {
        break missingId;
      }

      id = R.id.couple_right_name;
      TextView coupleRightName = (TextView) ViewBindings.a(id, rootView);
      if (coupleRightName == null) {
        break missingId;
      }

      // A RingDecorView is required here just as in the dialog certificate layout.
      id = R.id.couple_ring;
      RingDecorView coupleRing = (RingDecorView) ViewBindings.a(id, rootView);
      if (coupleRing == null) {
        break missingId;
      }

      id = R.id.couple_scrop;
      View coupleScrop = ViewBindings.a(id, rootView);
      if (coupleScrop == null) {
        break missingId;
      }

      id = R.id.couple_text;
      TextView coupleText = (TextView) ViewBindings.a(id, rootView);
      if (coupleText == null) {
        break missingId;
      }

      id = R.id.couple_time;
      TextView coupleTime = (TextView) ViewBindings.a(id, rootView);
      if (coupleTime == null) {
        break missingId;
      }

      // id_container fails with ClassCastException, not the missing-view message, when it holds
      // something other than a FrameLayout.
      id = R.id.id_container;
      FrameLayout idContainer = (FrameLayout) ViewBindings.a(id, rootView);
      if (idContainer == null) {
        break missingId;
      }

      id = R.id.iv_share_show;
      ImageView ivShareShow = (ImageView) ViewBindings.a(id, rootView);
      if (ivShareShow == null) {
        break missingId;
      }

      // The pendants are checked from 1 to 4. If liv_pendant_2 and liv_pendant_4 are both absent,
      // liv_pendant_2 is reported.
      id = R.id.liv_pendant_1;
      ImageView livPendant1 = (ImageView) ViewBindings.a(id, rootView);
      if (livPendant1 == null) {
        break missingId;
      }

      id = R.id.liv_pendant_2;
      ImageView livPendant2 = (ImageView) ViewBindings.a(id, rootView);
      if (livPendant2 == null) {
        break missingId;
      }

      id = R.id.liv_pendant_3;
      ImageView livPendant3 = (ImageView) ViewBindings.a(id, rootView);
      if (livPendant3 == null) {
        break missingId;
      }

      id = R.id.liv_pendant_4;
      ImageView livPendant4 = (ImageView) ViewBindings.a(id, rootView);
      if (livPendant4 == null) {
        break missingId;
      }

      id = R.id.mc_0;
      ImageView mc0 = (ImageView) ViewBindings.a(id, rootView);
      if (mc0 == null) {
        break missingId;
      }

      id = R.id.placeholder;
      TextView placeholder = (TextView) ViewBindings.a(id, rootView);
      if (placeholder == null) {
        break missingId;
      }

      // share is read with no cast, so any view class passes as long as the id exists.
      id = R.id.share;
      View share = ViewBindings.a(id, rootView);
      if (share == null) {
        break missingId;
      }

      id = R.id.someone;
      TextView someone = (TextView) ViewBindings.a(id, rootView);
      if (someone == null) {
        break missingId;
      }

      id = R.id.someone_0;
      ImageView someone0 = (ImageView) ViewBindings.a(id, rootView);
      if (someone0 == null) {
        break missingId;
      }

      id = R.id.someone_1;
      ImageView someone1 = (ImageView) ViewBindings.a(id, rootView);
      if (someone1 == null) {
        break missingId;
      }

      // Text order in practice: a layout with only someone_0 to someone_9 passes someone_0 and
      // someone_1, then fails here at someone_10.
      id = R.id.someone_10;
      ImageView someone10 = (ImageView) ViewBindings.a(id, rootView);
      if (someone10 == null) {
        break missingId;
      }

      id = R.id.someone_11;
      ImageView someone11 = (ImageView) ViewBindings.a(id, rootView);
      if (someone11 == null) {
        break missingId;
      }

      id = R.id.someone_12;
      ImageView someone12 = (ImageView) ViewBindings.a(id, rootView);
      if (someone12 == null) {
        break missingId;
      }

      id = R.id.someone_13;
      ImageView someone13 = (ImageView) ViewBindings.a(id, rootView);
      if (someone13 == null) {
        break missingId;
      }

      id = R.id.someone_14;
      ImageView someone14 = (ImageView) ViewBindings.a(id, rootView);
      if (someone14 == null) {
        break missingId;
      }

      id = R.id.someone_15;
      ImageView someone15 = (ImageView) ViewBindings.a(id, rootView);
      if (someone15 == null) {
        break missingId;
      }

      // someone_2 is checked after someone_15, so missing both someone_2 and someone_12 reports
      // someone_12.
      id = R.id.someone_2;
      ImageView someone2 = (ImageView) ViewBindings.a(id, rootView);
      if (someone2 == null) {
        break missingId;
      }

      id = R.id.someone_3;
      ImageView someone3 = (ImageView) ViewBindings.a(id, rootView);
      if (someone3 == null) {
        break missingId;
      }

      id = R.id.someone_4;
      ImageView someone4 = (ImageView) ViewBindings.a(id, rootView);
      if (someone4 == null) {
        break missingId;
      }

      id = R.id.someone_5;
      ImageView someone5 = (ImageView) ViewBindings.a(id, rootView);
      if (someone5 == null) {
        break missingId;
      }

      id = R.id.someone_6;
      ImageView someone6 = (ImageView) ViewBindings.a(id, rootView);
      if (someone6 == null) {
        break missingId;
      }

      id = R.id.someone_7;
      ImageView someone7 = (ImageView) ViewBindings.a(id, rootView);
      if (someone7 == null) {
        break missingId;
      }

      id = R.id.someone_8;
      ImageView someone8 = (ImageView) ViewBindings.a(id, rootView);
      if (someone8 == null) {
        break missingId;
      }

      id = R.id.someone_9;
      ImageView someone9 = (ImageView) ViewBindings.a(id, rootView);
      if (someone9 == null) {
        break missingId;
      }

      // The final check. v_bg must be an ImageView; another class here throws ClassCastException
      // rather than the missing-view error.
      id = R.id.v_bg;
      ImageView vBg = (ImageView) ViewBindings.a(id, rootView);
      if (vBg == null) {
        break missingId;
      }
      // All thirty-six views are present; the arguments follow the constructor's order, and
      // rootView must be a LinearLayout.
      return new LayoutGoldenWeddingCertificateBinding((LinearLayout) rootView, coupleCertificate, coupleLeft, coupleLeftName, coupleRight, coupleRightName, coupleRing, coupleScrop, coupleText, coupleTime, idContainer, ivShareShow, livPendant1, livPendant2, livPendant3, livPendant4, mc0, placeholder, share, someone, someone0, someone1, someone10, someone11, someone12, someone13, someone14, someone15, someone2, someone3, someone4, someone5, someone6, someone7, someone8, someone9, vBg);
    }
    // The full resource name of the failing id, such as package:id/v_bg.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
