/*
 * Binds the twelve views of layout dialog_fragment_relationship_users: two Buttons, a
 * ConstraintLayout Group, an EditText, an ImageView, a FrameLayout, two RecyclerViews, an
 * EmptySpaceClickRecyclerView and three TextViews. inflate creates the tree, and bind checks each
 * id before building. A single missing or wrongly typed view makes bind throw, so no binding
 * exists with only part of these views.
 */
package cybemex.relationship.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import cybemex.project.common.view.EmptySpaceClickRecyclerView;
import cybemex.relationship.R;

public final class DialogFragmentRelationshipUsersBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnConfirm;

  /**
   * A ConstraintLayout Group, a helper whose visibility is applied to the views it references.
   * Changing its visibility therefore changes theirs too.
   */
  @NonNull
  public final Group coverGroup;

  /**
   * Bound from et_search as an EditText. It is one of the required views, so a layout without it
   * fails at bind.
   */
  @NonNull
  public final EditText etSearch;

  @NonNull
  public final ImageView lbNoCommodity;

  /**
   * Typed FrameLayout: the view under ll_search_container must be a FrameLayout or a subclass, or
   * the cast in bind throws.
   */
  @NonNull
  public final FrameLayout llSearchContainer;

  @NonNull
  public final RecyclerView lrvGift;

  @NonNull
  public final RecyclerView lrvRelation;

  @NonNull
  public final TextView ltvNoToken;

  @NonNull
  public final TextView ltvRelationTitle;

  @NonNull
  public final TextView ltvRelationTitleChild;

  /**
   * An EmptySpaceClickRecyclerView from cybemex.project.common.view. It is kept at that type so
   * its own members can be used without a cast.
   */
  @NonNull
  public final EmptySpaceClickRecyclerView rvSelectPerson;

  /**
   * Twelve views follow the root in the order bind passes them. Same-typed pairs such as lrvGift
   * and lrvRelation would swap without complaint if reordered.
   */
  public DialogFragmentRelationshipUsersBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnCancel,
      @NonNull Button btnConfirm,
      @NonNull Group coverGroup,
      @NonNull EditText etSearch,
      @NonNull ImageView lbNoCommodity,
      @NonNull FrameLayout llSearchContainer,
      @NonNull RecyclerView lrvGift,
      @NonNull RecyclerView lrvRelation,
      @NonNull TextView ltvNoToken,
      @NonNull TextView ltvRelationTitle,
      @NonNull TextView ltvRelationTitleChild,
      @NonNull EmptySpaceClickRecyclerView rvSelectPerson) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnConfirm = btnConfirm;
    this.coverGroup = coverGroup;
    this.etSearch = etSearch;
    this.lbNoCommodity = lbNoCommodity;
    this.llSearchContainer = llSearchContainer;
    this.lrvGift = lrvGift;
    this.lrvRelation = lrvRelation;
    this.ltvNoToken = ltvNoToken;
    this.ltvRelationTitle = ltvRelationTitle;
    this.ltvRelationTitleChild = ltvRelationTitleChild;
    this.rvSelectPerson = rvSelectPerson;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a container, so the root has no parent layout params and stays detached.
   */
  @NonNull
  public static DialogFragmentRelationshipUsersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFragmentRelationshipUsersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The optional parent only informs layout params here. If attachToParent is true, parent must
    // be non-null, because addView runs on it next.
    View root = inflater.inflate(R.layout.dialog_fragment_relationship_users, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFragmentRelationshipUsersBinding bind(@NonNull View rootView) {
    int id;
    // The checks run from btn_cancel to rv_select_person. Whichever check first gets null ends the
    // block and is the one reported.
    missingId: {
      id = R.id.btn_cancel;
      Button btnCancel = (Button) ViewBindings.a(id, rootView);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_confirm;
      Button btnConfirm = (Button) ViewBindings.a(id, rootView);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.cover_group;
      // Casting to Group means the layout must declare a Group here; a different class throws
      // ClassCastException rather than the NullPointerException below.
      Group coverGroup = (Group) ViewBindings.a(id, rootView);
      if (coverGroup == null) {
        break missingId;
      }

      id = R.id.et_search;
      EditText etSearch = (EditText) ViewBindings.a(id, rootView);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.lb_no_commodity;
      ImageView lbNoCommodity = (ImageView) ViewBindings.a(id, rootView);
      if (lbNoCommodity == null) {
        break missingId;
      }

      id = R.id.ll_search_container;
      FrameLayout llSearchContainer = (FrameLayout) ViewBindings.a(id, rootView);
      if (llSearchContainer == null) {
        break missingId;
      }

      id = R.id.lrv_gift;
      RecyclerView lrvGift = (RecyclerView) ViewBindings.a(id, rootView);
      if (lrvGift == null) {
        break missingId;
      }

      id = R.id.lrv_relation;
      RecyclerView lrvRelation = (RecyclerView) ViewBindings.a(id, rootView);
      if (lrvRelation == null) {
        break missingId;
      }

      id = R.id.ltv_no_token;
      TextView ltvNoToken = (TextView) ViewBindings.a(id, rootView);
      if (ltvNoToken == null) {
        break missingId;
      }

      id = R.id.ltv_relation_title;
      TextView ltvRelationTitle = (TextView) ViewBindings.a(id, rootView);
      if (ltvRelationTitle == null) {
        break missingId;
      }

      id = R.id.ltv_relation_title_child;
      TextView ltvRelationTitleChild = (TextView) ViewBindings.a(id, rootView);
      if (ltvRelationTitleChild == null) {
        break missingId;
      }

      id = R.id.rv_select_person;
      EmptySpaceClickRecyclerView rvSelectPerson = (EmptySpaceClickRecyclerView) ViewBindings.a(id, rootView);
      if (rvSelectPerson == null) {
        break missingId;
      }
      // Reached with all twelve views non-null; the root is cast to LinearLayout as it is passed
      // in.
      return new DialogFragmentRelationshipUsersBinding((LinearLayout) rootView, btnCancel, btnConfirm, coverGroup, etSearch, lbNoCommodity, llSearchContainer, lrvGift, lrvRelation, ltvNoToken, ltvRelationTitle, ltvRelationTitleChild, rvSelectPerson);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown with the resource name of the failing id. When only et_search is absent, that name
    // ends in id/et_search.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
