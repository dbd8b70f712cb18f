/*
 * Binds layout_couple_task: an ImageView under back, a TextView under loading and a WebView under
 * role_webview. bind checks the three in that order and throws a NullPointerException naming the
 * first one absent.
 */
package cybemex.couple.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import cybemex.couple.R;

/**
 * 任务页
 */
public final class LayoutCoupleTaskBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final TextView loading;

  /**
   * Cast to android.webkit.WebView in bind; another class under role_webview throws
   * ClassCastException.
   */
  @NonNull
  public final WebView roleWebview;

  /**
   * Stores the three views and the root unchecked.
   */
  public LayoutCoupleTaskBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView back,
      @NonNull TextView loading,
      @NonNull WebView roleWebview) {
    this.rootView = rootView;
    this.back = back;
    this.loading = loading;
    this.roleWebview = roleWebview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCoupleTaskBinding inflate(@NonNull LayoutInflater inflater) {
    // A detached inflate with no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCoupleTaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps inflate returning the root; attaching is done by addView
    // afterwards.
    View root = inflater.inflate(R.layout.layout_couple_task, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCoupleTaskBinding bind(@NonNull View rootView) {
    int id;
    // If loading and role_webview are both absent, loading is reported as the second check.
    missingId: {
      id = R.id.back;
      ImageView back = (ImageView) ViewBindings.a(id, rootView);
      if (back == null) {
        break missingId;
      }

      id = R.id.loading;
      TextView loading = (TextView) ViewBindings.a(id, rootView);
      if (loading == null) {
        break missingId;
      }

      id = R.id.role_webview;
      WebView roleWebview = (WebView) ViewBindings.a(id, rootView);
      if (roleWebview == null) {
        break missingId;
      }
      // All three were found; rootView must be a LinearLayout for this cast.
      return new LayoutCoupleTaskBinding((LinearLayout) rootView, back, loading, roleWebview);
    }
    // The full resource name of the failing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
