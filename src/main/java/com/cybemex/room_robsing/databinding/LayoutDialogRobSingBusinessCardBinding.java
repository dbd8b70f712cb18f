/*
 * Gives typed access to the 33 child views of the layout_dialog_rob_sing_business_card dialog,
 * plus its ConstraintLayout root. inflate inflates the layout unattached, can add it to a parent,
 * and then calls bind. bind tests the 33 ids sorted by their names, from bg to view_card4, and
 * stops at the first null result with a NullPointerException that names that id. Only when every
 * test passes does it call the constructor, passing the views in the same order as its parameters.
 */
package com.cybemex.room_robsing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.cybemex.lib_tools.view.LConstraintLayout;
import com.cybemex.lib_tools.view.LImageView;
import com.cybemex.lib_tools.view.LLinearLayout;
import com.cybemex.lib_tools.view.LTextView;
import com.cybemex.room_robsing.R;
import cybemex.project.common.view.ConstellationFrameAnimView;
import cybemex.project.common.view.FlowLayout;
import cybemex.project.common.view.HeadDecorView;
import cybemex.project.common.view.NameDecorView;
import cybemex.project.common.view.VipNameView;

/**
 * Binds the business card dialog. bind looks up each view of the card by its id, and the constructor
 * assigns each one unchanged to its field.
 */
public final class LayoutDialogRobSingBusinessCardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Filled from the id bg, which is the first of the 33 ids tested.
   */
  @NonNull
  public final LImageView bg;

  /**
   * Shares its type with dialogAnimTop, so only the ids dialog_anim_bottom and dialog_anim_top
   * decide which field gets which view.
   */
  @NonNull
  public final ConstellationFrameAnimView dialogAnimBottom;

  @NonNull
  public final ConstellationFrameAnimView dialogAnimTop;

  /**
   * A HeadDecorView filled from hdv_card_head, distinct from the LConstraintLayout field
   * lclCardHead.
   */
  @NonNull
  public final HeadDecorView hdvCardHead;

  @NonNull
  public final LImageView ivTopBg;

  /**
   * Filled from l_image_view. That id sorts before the lcl_ ids because the underscore comes
   * before letters.
   */
  @NonNull
  public final LImageView lImageView;

  /**
   * The five LConstraintLayout fields from here to lclCardPhoto share one type. Only the ids
   * lcl_card_button, lcl_card_family, lcl_card_fere, lcl_card_head and lcl_card_photo tell them
   * apart.
   */
  @NonNull
  public final LConstraintLayout lclCardButton;

  @NonNull
  public final LConstraintLayout lclCardFamily;

  @NonNull
  public final LConstraintLayout lclCardFere;

  @NonNull
  public final LConstraintLayout lclCardHead;

  @NonNull
  public final LConstraintLayout lclCardPhoto;

  /**
   * The three LImageView fields from here to livFamilyPhoto are filled from the liv_ ids in that
   * order.
   */
  @NonNull
  public final LImageView livCardClose;

  @NonNull
  public final LImageView livCradArrow;

  @NonNull
  public final LImageView livFamilyPhoto;

  /**
   * The one LLinearLayout in this binding, filled from ll_top_container.
   */
  @NonNull
  public final LLinearLayout llTopContainer;

  /**
   * The LTextView fields from here to ltvCardTheWheat are tested one after another in bind. The
   * run is broken only by ltvCardName, which has its own type.
   */
  @NonNull
  public final LTextView ltvCardAddFriend;

  @NonNull
  public final LTextView ltvCardFamily;

  @NonNull
  public final LTextView ltvCardFamilyElite;

  @NonNull
  public final LTextView ltvCardId;

  @NonNull
  public final LTextView ltvCardMatchingAll;

  /**
   * Typed VipNameView, so bind casts the view under ltv_card_name to that class instead of
   * LTextView.
   */
  @NonNull
  public final VipNameView ltvCardName;

  @NonNull
  public final LTextView ltvCardRobOut;

  /**
   * A separate view from ltvCardRobOut, with its own id ltv_card_rob_out2, which sorts directly
   * after ltv_card_rob_out.
   */
  @NonNull
  public final LTextView ltvCardRobOut2;

  @NonNull
  public final LTextView ltvCardScss;

  @NonNull
  public final LTextView ltvCardSendGift;

  @NonNull
  public final LTextView ltvCardTheWheat;

  /**
   * Filled from lvt_card_hot. Together with lvtCardLv, it comes after every ltv_ id in bind's
   * order.
   */
  @NonNull
  public final LTextView lvtCardHot;

  @NonNull
  public final LTextView lvtCardLv;

  /**
   * A NameDecorView filled from name_decor.
   */
  @NonNull
  public final NameDecorView nameDecor;

  /**
   * The one RecyclerView here, filled from rv_card_photo.
   */
  @NonNull
  public final RecyclerView rvCardPhoto;

  @NonNull
  public final LTextView tvVip;

  /**
   * A FlowLayout filled from user_roles; a view of any other class under that id makes bind throw
   * ClassCastException.
   */
  @NonNull
  public final FlowLayout userRoles;

  /**
   * Typed as a plain View, so bind needs no cast for view_card4, and it is the last id tested.
   */
  @NonNull
  public final View viewCard4;

  /**
   * Takes the root first and then the 33 views in bind's test order. The parameters are positional
   * and many share a type, so swapping two LTextView or LConstraintLayout arguments still compiles
   * but fills the wrong fields.
   */
  public LayoutDialogRobSingBusinessCardBinding(@NonNull ConstraintLayout rootView,
      @NonNull LImageView bg,
      @NonNull ConstellationFrameAnimView dialogAnimBottom,
      @NonNull ConstellationFrameAnimView dialogAnimTop,
      @NonNull HeadDecorView hdvCardHead,
      @NonNull LImageView ivTopBg,
      @NonNull LImageView lImageView,
      @NonNull LConstraintLayout lclCardButton,
      @NonNull LConstraintLayout lclCardFamily,
      @NonNull LConstraintLayout lclCardFere,
      @NonNull LConstraintLayout lclCardHead,
      @NonNull LConstraintLayout lclCardPhoto,
      @NonNull LImageView livCardClose,
      @NonNull LImageView livCradArrow,
      @NonNull LImageView livFamilyPhoto,
      @NonNull LLinearLayout llTopContainer,
      @NonNull LTextView ltvCardAddFriend,
      @NonNull LTextView ltvCardFamily,
      @NonNull LTextView ltvCardFamilyElite,
      @NonNull LTextView ltvCardId,
      @NonNull LTextView ltvCardMatchingAll,
      @NonNull VipNameView ltvCardName,
      @NonNull LTextView ltvCardRobOut,
      @NonNull LTextView ltvCardRobOut2,
      @NonNull LTextView ltvCardScss,
      @NonNull LTextView ltvCardSendGift,
      @NonNull LTextView ltvCardTheWheat,
      @NonNull LTextView lvtCardHot,
      @NonNull LTextView lvtCardLv,
      @NonNull NameDecorView nameDecor,
      @NonNull RecyclerView rvCardPhoto,
      @NonNull LTextView tvVip,
      @NonNull FlowLayout userRoles,
      @NonNull View viewCard4) {
    this.rootView = rootView;
    this.bg = bg;
    this.dialogAnimBottom = dialogAnimBottom;
    this.dialogAnimTop = dialogAnimTop;
    this.hdvCardHead = hdvCardHead;
    this.ivTopBg = ivTopBg;
    this.lImageView = lImageView;
    this.lclCardButton = lclCardButton;
    this.lclCardFamily = lclCardFamily;
    this.lclCardFere = lclCardFere;
    this.lclCardHead = lclCardHead;
    this.lclCardPhoto = lclCardPhoto;
    this.livCardClose = livCardClose;
    this.livCradArrow = livCradArrow;
    this.livFamilyPhoto = livFamilyPhoto;
    this.llTopContainer = llTopContainer;
    this.ltvCardAddFriend = ltvCardAddFriend;
    this.ltvCardFamily = ltvCardFamily;
    this.ltvCardFamilyElite = ltvCardFamilyElite;
    this.ltvCardId = ltvCardId;
    this.ltvCardMatchingAll = ltvCardMatchingAll;
    this.ltvCardName = ltvCardName;
    this.ltvCardRobOut = ltvCardRobOut;
    this.ltvCardRobOut2 = ltvCardRobOut2;
    this.ltvCardScss = ltvCardScss;
    this.ltvCardSendGift = ltvCardSendGift;
    this.ltvCardTheWheat = ltvCardTheWheat;
    this.lvtCardHot = lvtCardHot;
    this.lvtCardLv = lvtCardLv;
    this.nameDecor = nameDecor;
    this.rvCardPhoto = rvCardPhoto;
    this.tvVip = tvVip;
    this.userRoles = userRoles;
    this.viewCard4 = viewCard4;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDialogRobSingBusinessCardBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent, so the root is returned unattached and without layout params
    // from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDialogRobSingBusinessCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated against parent without attaching. A true attachToParent is then handled
    // by addView, which needs parent to be non-null.
    View root = inflater.inflate(R.layout.layout_dialog_rob_sing_business_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs whether or not the root was attached, so a missing id throws even after the root
    // has been added to parent.
    return bind(root);
  }

  @NonNull
  public static LayoutDialogRobSingBusinessCardBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Each step below sets id before testing, so on a break id names the step that failed. For
      // example, a layout lacking ltv_card_id breaks with id equal to R.id.ltv_card_id after 18
      // ids have passed.
      id = R.id.bg;
      LImageView bg = (LImageView) ViewBindings.a(id, rootView);
      if (bg == null) {
        break missingId;
      }

      id = R.id.dialog_anim_bottom;
      // A view under dialog_anim_bottom that is not a ConstellationFrameAnimView throws
      // ClassCastException here rather than the NullPointerException used for absent ids.
      ConstellationFrameAnimView dialogAnimBottom = (ConstellationFrameAnimView) ViewBindings.a(id, rootView);
      if (dialogAnimBottom == null) {
        break missingId;
      }

      id = R.id.dialog_anim_top;
      ConstellationFrameAnimView dialogAnimTop = (ConstellationFrameAnimView) ViewBindings.a(id, rootView);
      if (dialogAnimTop == null) {
        break missingId;
      }

      id = R.id.hdv_card_head;
      HeadDecorView hdvCardHead = (HeadDecorView) ViewBindings.a(id, rootView);
      if (hdvCardHead == null) {
        break missingId;
      }

      id = R.id.iv_top_bg;
      LImageView ivTopBg = (LImageView) ViewBindings.a(id, rootView);
      if (ivTopBg == null) {
        break missingId;
      }

      id = R.id.l_image_view;
      LImageView lImageView = (LImageView) ViewBindings.a(id, rootView);
      if (lImageView == null) {
        break missingId;
      }

      id = R.id.lcl_card_button;
      // The first of five consecutive LConstraintLayout casts. Their order here must match the
      // constructor's parameters, since all five share a type.
      LConstraintLayout lclCardButton = (LConstraintLayout) ViewBindings.a(id, rootView);
      if (lclCardButton == null) {
        break missingId;
      }

      id = R.id.lcl_card_family;
      LConstraintLayout lclCardFamily = (LConstraintLayout) ViewBindings.a(id, rootView);
      if (lclCardFamily == null) {
        break missingId;
      }

      id = R.id.lcl_card_fere;
      LConstraintLayout lclCardFere = (LConstraintLayout) ViewBindings.a(id, rootView);
      if (lclCardFere == null) {
        break missingId;
      }

      id = R.id.lcl_card_head;
      LConstraintLayout lclCardHead = (LConstraintLayout) ViewBindings.a(id, rootView);
      if (lclCardHead == null) {
        break missingId;
      }

      id = R.id.lcl_card_photo;
      LConstraintLayout lclCardPhoto = (LConstraintLayout) ViewBindings.a(id, rootView);
      if (lclCardPhoto == null) {
        break missingId;
      }

      id = R.id.liv_card_close;
      LImageView livCardClose = (LImageView) ViewBindings.a(id, rootView);
      if (livCardClose == null) {
        break missingId;
      }

      id = R.id.liv_crad_arrow;
      LImageView livCradArrow = (LImageView) ViewBindings.a(id, rootView);
      if (livCradArrow == null) {
        break missingId;
      }

      id = R.id.liv_family_photo;
      LImageView livFamilyPhoto = (LImageView) ViewBindings.a(id, rootView);
      if (livFamilyPhoto == null) {
        break missingId;
      }

      id = R.id.ll_top_container;
      LLinearLayout llTopContainer = (LLinearLayout) ViewBindings.a(id, rootView);
      if (llTopContainer == null) {
        break missingId;
      }

      id = R.id.ltv_card_add_friend;
      LTextView ltvCardAddFriend = (LTextView) ViewBindings.a(id, rootView);
      if (ltvCardAddFriend == null) {
        break missingId;
      }

      id = R.id.ltv_card_family;
      LTextView ltvCardFamily = (LTextView) ViewBindings.a(id, rootView);
      if (ltvCardFamily == null) {
        break missingId;
      }

      id = R.id.ltv_card_family_elite;
      LTextView ltvCardFamilyElite = (LTextView) ViewBindings.a(id, rootView);
      if (ltvCardFamilyElite == null) {
        break missingId;
      }

      id = R.id.ltv_card_id;
      LTextView ltvCardId = (LTextView) ViewBindings.a(id, rootView);
      if (ltvCardId == null) {
        break missingId;
      }

      id = R.id.ltv_card_matching_all;
      LTextView ltvCardMatchingAll = (LTextView) ViewBindings.a(id, rootView);
      if (ltvCardMatchingAll == null) {
        break missingId;
      }

      id = R.id.ltv_card_name;
      // Cast to VipNameView, matching the field type; an LTextView under this id would throw
      // ClassCastException.
      VipNameView ltvCardName = (VipNameView) ViewBindings.a(id, rootView);
      if (ltvCardName == null) {
        break missingId;
      }

      id = R.id.ltv_card_rob_out;
      LTextView ltvCardRobOut = (LTextView) ViewBindings.a(id, rootView);
      if (ltvCardRobOut == null) {
        break missingId;
      }

      id = R.id.ltv_card_rob_out2;
      LTextView ltvCardRobOut2 = (LTextView) ViewBindings.a(id, rootView);
      if (ltvCardRobOut2 == null) {
        break missingId;
      }

      id = R.id.ltv_card_scss;
      LTextView ltvCardScss = (LTextView) ViewBindings.a(id, rootView);
      if (ltvCardScss == null) {
        break missingId;
      }

      id = R.id.ltv_card_send_gift;
      LTextView ltvCardSendGift = (LTextView) ViewBindings.a(id, rootView);
      if (ltvCardSendGift == null) {
        break missingId;
      }

      id = R.id.ltv_card_the_wheat;
      LTextView ltvCardTheWheat = (LTextView) ViewBindings.a(id, rootView);
      if (ltvCardTheWheat == null) {
        break missingId;
      }

      id = R.id.lvt_card_hot;
      LTextView lvtCardHot = (LTextView) ViewBindings.a(id, rootView);
      if (lvtCardHot == null) {
        break missingId;
      }

      id = R.id.lvt_card_lv;
      LTextView lvtCardLv = (LTextView) ViewBindings.a(id, rootView);
      if (lvtCardLv == null) {
        break missingId;
      }

      id = R.id.name_decor;
      NameDecorView nameDecor = (NameDecorView) ViewBindings.a(id, rootView);
      if (nameDecor == null) {
        break missingId;
      }

      id = R.id.rv_card_photo;
      RecyclerView rvCardPhoto = (RecyclerView) ViewBindings.a(id, rootView);
      if (rvCardPhoto == null) {
        break missingId;
      }

      id = R.id.tv_vip;
      LTextView tvVip = (LTextView) ViewBindings.a(id, rootView);
      if (tvVip == null) {
        break missingId;
      }

      id = R.id.user_roles;
      // Cast to FlowLayout, matching the userRoles parameter.
      FlowLayout userRoles = (FlowLayout) ViewBindings.a(id, rootView);
      if (userRoles == null) {
        break missingId;
      }

      id = R.id.view_card4;
      // No cast here, because the parameter and field are plain View.
      View viewCard4 = ViewBindings.a(id, rootView);
      if (viewCard4 == null) {
        break missingId;
      }
      // Arguments go in the same order as the tests above and the constructor's parameters. The
      // root cast happens only after all 33 views exist, so a root that is not a ConstraintLayout
      // fails last.
      return new LayoutDialogRobSingBusinessCardBinding((ConstraintLayout) rootView, bg, dialogAnimBottom, dialogAnimTop, hdvCardHead, ivTopBg, lImageView, lclCardButton, lclCardFamily, lclCardFere, lclCardHead, lclCardPhoto, livCardClose, livCradArrow, livFamilyPhoto, llTopContainer, ltvCardAddFriend, ltvCardFamily, ltvCardFamilyElite, ltvCardId, ltvCardMatchingAll, ltvCardName, ltvCardRobOut, ltvCardRobOut2, ltvCardScss, ltvCardSendGift, ltvCardTheWheat, lvtCardHot, lvtCardLv, nameDecor, rvCardPhoto, tvVip, userRoles, viewCard4);
    }
    // The id from the failed step becomes its full resource name, appended to the message text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
