package cybemex.couple.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import cybemex.couple.R;

/**
 * Binding class for layout layout_couple_collect_item.xml: one ring collect task with its prizes.
 */
public final class LayoutCoupleCollectItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView content;

  @NonNull
  public final TextView name;

  @NonNull
  public final RecyclerView rvGift;

  @NonNull
  public final TextView status;

  public LayoutCoupleCollectItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView content,
      @NonNull TextView name,
      @NonNull RecyclerView rvGift,
      @NonNull TextView status) {
    this.rootView = rootView;
    this.content = content;
    this.name = name;
    this.rvGift = rvGift;
    this.status = status;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCoupleCollectItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCoupleCollectItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_couple_collect_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCoupleCollectItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.content;
      TextView content = (TextView) ViewBindings.a(id, rootView);
      if (content == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = (TextView) ViewBindings.a(id, rootView);
      if (name == null) {
        break missingId;
      }

      id = R.id.rv_gift;
      RecyclerView rvGift = (RecyclerView) ViewBindings.a(id, rootView);
      if (rvGift == null) {
        break missingId;
      }

      id = R.id.status;
      TextView status = (TextView) ViewBindings.a(id, rootView);
      if (status == null) {
        break missingId;
      }
      return new LayoutCoupleCollectItemBinding((ConstraintLayout) rootView, content, name, rvGift, status);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
