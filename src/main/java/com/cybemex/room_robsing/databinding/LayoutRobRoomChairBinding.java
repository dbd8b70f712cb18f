/*
 * Binds layout_rob_room_chair, one seat of a room, exposing twelve views of the seat plus its
 * ConstraintLayout root. inflate builds the seat layout and calls bind. bind tests twelve ids in
 * order, from iv_head to tv_rank, and throws NullPointerException naming the first one that yields
 * null. Several fields carry names that differ from their ids, so the mapping is fixed only inside
 * bind.
 */
package com.cybemex.room_robsing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cybemex.lib_tools.view.LConstraintLayout;
import com.cybemex.lib_tools.view.LImageView;
import com.cybemex.lib_tools.view.LTextView;
import com.cybemex.room_robsing.R;

import cybemex.project.common.view.HeadDecorView;
import cybemex.project.common.view.MicDecorView;
import cybemex.project.common.view.VipNameView;

/**
 * Fields carry no nullness annotations. bind, however, passes only views it has tested against
 * null, and all fields are final.
 */
public final class LayoutRobRoomChairBinding implements ViewBinding {

    /**
     * Public as well as returned by getRoot, so callers can read the root either way.
     */
    public final ConstraintLayout rootView;

    /**
     * Filled from iv_head and cast to HeadDecorView.
     */
    public final HeadDecorView headDecorView;

    /**
     * singEffectImage, singEffectImage2 and singEffectImage3 are LImageView fields filled from
     * iv_sing_effect, iv_sing_effect2 and iv_sing_effect3 in that order.
     */
    public final LImageView singEffectImage;

    public final LImageView singEffectImage2;

    public final LImageView singEffectImage3;

    /**
     * Filled from iv_speak and cast to MicDecorView.
     */
    public final MicDecorView micDecorView;

    /**
     * Filled from lcl_rob_sing_room and cast to LConstraintLayout.
     */
    public final LConstraintLayout roomLayout;

    /**
     * Filled from liv_chair_hand.
     */
    public final LImageView chairHandImage;

    /**
     * A plain View filled from tv_nam1, a different id from the tv_name that fills vipNameView.
     */
    public final View nameView;

    public final VipNameView vipNameView;

    /**
     * Filled from tv_number.
     */
    public final LTextView numberText;

    /**
     * An LImageView, although it is filled from the id tv_prepare.
     */
    public final LImageView prepareImage;

    /**
     * Filled from tv_rank, the last id tested.
     */
    public final LTextView rankText;

    /**
     * Takes the root and then twelve views in bind's test order. Four of them are LImageView, so
     * swapping any two of those compiles but fills the wrong fields.
     */
    public LayoutRobRoomChairBinding(ConstraintLayout rootView, HeadDecorView headDecorView,
            LImageView singEffectImage, LImageView singEffectImage2,
            LImageView singEffectImage3, MicDecorView micDecorView,
            LConstraintLayout roomLayout, LImageView chairHandImage, View nameView,
            VipNameView vipNameView,
            LTextView numberText, LImageView prepareImage, LTextView rankText) {
        this.rootView = rootView;
        this.headDecorView = headDecorView;
        this.singEffectImage = singEffectImage;
        this.singEffectImage2 = singEffectImage2;
        this.singEffectImage3 = singEffectImage3;
        this.micDecorView = micDecorView;
        this.roomLayout = roomLayout;
        this.chairHandImage = chairHandImage;
        this.nameView = nameView;
        this.vipNameView = vipNameView;
        this.numberText = numberText;
        this.prepareImage = prepareImage;
        this.rankText = rankText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutRobRoomChairBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with a null parent, so the seat's root is standalone.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutRobRoomChairBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated against parent without attaching, so the root gets layout params from parent. A
        // true attachToParent then relies on addView, which needs parent to be non-null.
        View root = inflater.inflate(R.layout.layout_rob_room_chair, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutRobRoomChairBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // Each id is set before its test so that a break names it. For example, a seat layout
            // without iv_speak reports iv_speak after the head and the three effect images passed.
            id = R.id.iv_head;
            HeadDecorView headDecorView = (HeadDecorView) ViewBindings.a(id, rootView);
            if (headDecorView == null) {
                break missingId;
            }

            id = R.id.iv_sing_effect;
            LImageView singEffectImage = (LImageView) ViewBindings.a(id, rootView);
            if (singEffectImage == null) {
                break missingId;
            }

            id = R.id.iv_sing_effect2;
            LImageView singEffectImage2 = (LImageView) ViewBindings.a(id, rootView);
            if (singEffectImage2 == null) {
                break missingId;
            }

            id = R.id.iv_sing_effect3;
            LImageView singEffectImage3 = (LImageView) ViewBindings.a(id, rootView);
            if (singEffectImage3 == null) {
                break missingId;
            }

            id = R.id.iv_speak;
            MicDecorView micDecorView = (MicDecorView) ViewBindings.a(id, rootView);
            if (micDecorView == null) {
                break missingId;
            }

            id = R.id.lcl_rob_sing_room;
            LConstraintLayout roomLayout = (LConstraintLayout) ViewBindings.a(id, rootView);
            if (roomLayout == null) {
                break missingId;
            }

            id = R.id.liv_chair_hand;
            LImageView chairHandImage = (LImageView) ViewBindings.a(id, rootView);
            if (chairHandImage == null) {
                break missingId;
            }

            id = R.id.tv_nam1;
            // No cast for tv_nam1, since nameView is a plain View.
            View nameView = ViewBindings.a(id, rootView);
            if (nameView == null) {
                break missingId;
            }

            id = R.id.tv_name;
            VipNameView vipNameView = (VipNameView) ViewBindings.a(id, rootView);
            if (vipNameView == null) {
                break missingId;
            }

            id = R.id.tv_number;
            LTextView numberText = (LTextView) ViewBindings.a(id, rootView);
            if (numberText == null) {
                break missingId;
            }

            id = R.id.tv_prepare;
            // tv_prepare is cast to LImageView, so a text view under that id would throw
            // ClassCastException.
            LImageView prepareImage = (LImageView) ViewBindings.a(id, rootView);
            if (prepareImage == null) {
                break missingId;
            }

            id = R.id.tv_rank;
            LTextView rankText = (LTextView) ViewBindings.a(id, rootView);
            if (rankText == null) {
                break missingId;
            }

            // A root that is not a ConstraintLayout throws ClassCastException only after all
            // twelve ids have passed.
            return new LayoutRobRoomChairBinding((ConstraintLayout) rootView, headDecorView,
                    singEffectImage, singEffectImage2, singEffectImage3, micDecorView, roomLayout,
                    chairHandImage, nameView, vipNameView, numberText, prepareImage, rankText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // The message carries the full resource name of the id that broke the block.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
