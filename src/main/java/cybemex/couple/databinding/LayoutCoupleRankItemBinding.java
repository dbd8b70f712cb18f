/*
 * Binds the nine views of layout_couple_rank_item: a RingDecorView under couple_ring, two
 * HeadDecorViews, an ImageView under crown and five TextViews. The same nine ids, with the same
 * classes, also appear in layout_couple_activity_rank's binding. bind checks couple_ring,
 * couple_ring_name, crown, headDecorView1, headDecorView2, name1, name2, number and value in that
 * order. It throws a NullPointerException naming the first absent one.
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
import cybemex.project.common.view.HeadDecorView;
import cybemex.project.common.view.RingDecorView;

public final class LayoutCoupleRankItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Cast to RingDecorView from the common view package; another class under couple_ring throws
   * ClassCastException.
   */
  @NonNull
  public final RingDecorView coupleRing;

  @NonNull
  public final TextView coupleRingName;

  @NonNull
  public final ImageView crown;

  /**
   * Two HeadDecorViews under separate ids, and each must hold that class.
   */
  @NonNull
  public final HeadDecorView headDecorView1;

  @NonNull
  public final HeadDecorView headDecorView2;

  @NonNull
  public final TextView name1;

  @NonNull
  public final TextView name2;

  @NonNull
  public final TextView number;

  @NonNull
  public final TextView value;

  /**
   * Ten arguments. name1, name2, number and value are all TextViews, so a swap among them compiles
   * and binds the wrong view.
   */
  public LayoutCoupleRankItemBinding(@NonNull LinearLayout rootView,
      @NonNull RingDecorView coupleRing,
      @NonNull TextView coupleRingName,
      @NonNull ImageView crown,
      @NonNull HeadDecorView headDecorView1,
      @NonNull HeadDecorView headDecorView2,
      @NonNull TextView name1,
      @NonNull TextView name2,
      @NonNull TextView number,
      @NonNull TextView value) {
    // Assignments only; the binding keeps references and reads nothing back from the tree.
    this.rootView = rootView;
    this.coupleRing = coupleRing;
    this.coupleRingName = coupleRingName;
    this.crown = crown;
    this.headDecorView1 = headDecorView1;
    this.headDecorView2 = headDecorView2;
    this.name1 = name1;
    this.name2 = name2;
    this.number = number;
    this.value = value;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCoupleRankItemBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCoupleRankItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so bind gets the root; addView attaches it afterwards if asked.
    View root = inflater.inflate(R.layout.layout_couple_rank_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCoupleRankItemBinding bind(@NonNull View rootView) {
    // Holds the id under test so the message can name it.
    int id;
    // If crown and number are both absent, crown is reported, since it is checked third.
    missingId: {
      id = R.id.couple_ring;
      RingDecorView coupleRing = (RingDecorView) ViewBindings.a(id, rootView);
      if (coupleRing == null) {
        break missingId;
      }

      id = R.id.couple_ring_name;
      TextView coupleRingName = (TextView) ViewBindings.a(id, rootView);
      if (coupleRingName == null) {
        break missingId;
      }

      id = R.id.crown;
      ImageView crown = (ImageView) ViewBindings.a(id, rootView);
      if (crown == null) {
        break missingId;
      }

      id = R.id.headDecorView1;
      HeadDecorView headDecorView1 = (HeadDecorView) ViewBindings.a(id, rootView);
      if (headDecorView1 == null) {
        break missingId;
      }

      id = R.id.headDecorView2;
      HeadDecorView headDecorView2 = (HeadDecorView) ViewBindings.a(id, rootView);
      if (headDecorView2 == null) {
        break missingId;
      }

      id = R.id.name1;
      TextView name1 = (TextView) ViewBindings.a(id, rootView);
      if (name1 == null) {
        break missingId;
      }

      id = R.id.name2;
      TextView name2 = (TextView) ViewBindings.a(id, rootView);
      if (name2 == null) {
        break missingId;
      }

      id = R.id.number;
      TextView number = (TextView) ViewBindings.a(id, rootView);
      if (number == null) {
        break missingId;
      }

      // value is the last check; it is reported only when the other eight exist.
      id = R.id.value;
      TextView value = (TextView) ViewBindings.a(id, rootView);
      if (value == null) {
        break missingId;
      }
      // All nine were found; the root must be a LinearLayout for this cast.
      return new LayoutCoupleRankItemBinding((LinearLayout) rootView, coupleRing, coupleRingName, crown, headDecorView1, headDecorView2, name1, name2, number, value);
    }
    // The full resource name, such as package:id/value.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
