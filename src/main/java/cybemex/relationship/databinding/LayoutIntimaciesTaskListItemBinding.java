/*
 * Binds layout layout_intimacies_task_list_item, a LinearLayout holding four TextViews: ltvFinish,
 * ltvMissionRewards, ltvNoFinish and ltvTaskContent. inflate creates one item, and bind checks the
 * four ids in order. bind returns a binding with all four set or throws with the first missing
 * id's resource name.
 */
package cybemex.relationship.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import cybemex.relationship.R;

public final class LayoutIntimaciesTaskListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * ltvFinish and ltvNoFinish are separate views from separate ids, and the binding sets neither
   * one's visibility.
   */
  @NonNull
  public final TextView ltvFinish;

  @NonNull
  public final TextView ltvMissionRewards;

  @NonNull
  public final TextView ltvNoFinish;

  @NonNull
  public final TextView ltvTaskContent;

  /**
   * All four parameters are TextViews, so nothing but this order, matched in bind, decides which
   * field gets which view.
   */
  public LayoutIntimaciesTaskListItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView ltvFinish,
      @NonNull TextView ltvMissionRewards,
      @NonNull TextView ltvNoFinish,
      @NonNull TextView ltvTaskContent) {
    this.rootView = rootView;
    this.ltvFinish = ltvFinish;
    this.ltvMissionRewards = ltvMissionRewards;
    this.ltvNoFinish = ltvNoFinish;
    this.ltvTaskContent = ltvTaskContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * No parent and no attach.
   */
  @NonNull
  public static LayoutIntimaciesTaskListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutIntimaciesTaskListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only. Attaching is done below on request and requires parent
    // to be non-null.
    View root = inflater.inflate(R.layout.layout_intimacies_task_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutIntimaciesTaskListItemBinding bind(@NonNull View rootView) {
    int id;
    // For example, with ltv_no_finish missing, the first two checks pass and the error names
    // ltv_no_finish.
    missingId: {
      id = R.id.ltv_finish;
      TextView ltvFinish = (TextView) ViewBindings.a(id, rootView);
      if (ltvFinish == null) {
        break missingId;
      }

      id = R.id.ltv_mission_rewards;
      TextView ltvMissionRewards = (TextView) ViewBindings.a(id, rootView);
      if (ltvMissionRewards == null) {
        break missingId;
      }

      id = R.id.ltv_no_finish;
      TextView ltvNoFinish = (TextView) ViewBindings.a(id, rootView);
      if (ltvNoFinish == null) {
        break missingId;
      }

      id = R.id.ltv_task_content;
      TextView ltvTaskContent = (TextView) ViewBindings.a(id, rootView);
      if (ltvTaskContent == null) {
        break missingId;
      }
      // Once all four results are non-null, the root's cast to LinearLayout is the only
      // requirement left.
      return new LayoutIntimaciesTaskListItemBinding((LinearLayout) rootView, ltvFinish, ltvMissionRewards, ltvNoFinish, ltvTaskContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
