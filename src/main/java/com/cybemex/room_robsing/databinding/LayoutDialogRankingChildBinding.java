/*
 * Binds the views of one ranking row to fields. bind is the only factory here, so the caller must
 * supply a root that is already inflated. bind tests seven ids in order, from gl_1 to view2. A
 * null result for any of them aborts with a NullPointerException naming that id; otherwise the
 * root and six of the views go to the constructor.
 */
package com.cybemex.room_robsing.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cybemex.lib_tools.view.LImageView;
import com.cybemex.lib_tools.view.LTextView;
import com.cybemex.room_robsing.R;

import cybemex.project.common.view.HeadDecorView;

/**
 * The fields carry no nullness annotations, but bind only ever passes views it has tested against
 * null.
 */
public final class LayoutDialogRankingChildBinding implements ViewBinding {

    private final ConstraintLayout rootView;

    /**
     * Filled from the view under iv_head, so the field name and the id differ.
     */
    public final HeadDecorView headDecorView;

    /**
     * Filled from liv_ranking and cast to LImageView.
     */
    public final LImageView rankingImage;

    public final LTextView nameText;

    public final LTextView succeedText;

    public final LTextView numberText;

    /**
     * Typed as a plain View, so bind applies no cast for view2, and any view class under that id
     * is accepted.
     */
    public final View divider;

    public LayoutDialogRankingChildBinding(ConstraintLayout rootView, HeadDecorView headDecorView,
            LImageView rankingImage,
            LTextView nameText,
            LTextView succeedText,
            LTextView numberText,
            View divider) {
        this.rootView = rootView;
        this.headDecorView = headDecorView;
        this.rankingImage = rankingImage;
        this.nameText = nameText;
        this.succeedText = succeedText;
        this.numberText = numberText;
        this.divider = divider;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutDialogRankingChildBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.gl_1;
            // A view under gl_1 that is not a Guideline throws ClassCastException here, before any
            // later id is tried.
            Guideline gl1 = (Guideline) ViewBindings.a(id, rootView);
            if (gl1 == null) {
                break missingId;
            }

            id = R.id.iv_head;
            HeadDecorView headDecorView = (HeadDecorView) ViewBindings.a(id, rootView);
            if (headDecorView == null) {
                break missingId;
            }

            id = R.id.liv_ranking;
            LImageView rankingImage = (LImageView) ViewBindings.a(id, rootView);
            if (rankingImage == null) {
                break missingId;
            }

            id = R.id.ltv_randking_dialog_name;
            LTextView nameText = (LTextView) ViewBindings.a(id, rootView);
            if (nameText == null) {
                break missingId;
            }

            id = R.id.ltv_randking_dialog_succeed;
            LTextView succeedText = (LTextView) ViewBindings.a(id, rootView);
            if (succeedText == null) {
                break missingId;
            }

            id = R.id.tv_number;
            LTextView numberText = (LTextView) ViewBindings.a(id, rootView);
            if (numberText == null) {
                break missingId;
            }

            id = R.id.view2;
            // This is the last id tested, so reaching the lines below means all seven lookups gave
            // non-null results.
            View divider = ViewBindings.a(id, rootView);
            if (divider == null) {
                break missingId;
            }

            ConstraintLayout rootView1 = (ConstraintLayout) rootView;

            // A root that is not a ConstraintLayout fails with ClassCastException, and only after
            // all seven ids have passed.
            return new LayoutDialogRankingChildBinding((ConstraintLayout) rootView, headDecorView,
                    rankingImage, nameText, succeedText, numberText, divider);
        }
        // The id left in place by the break becomes the resource name in the message. For example,
        // a row lacking tv_number reports tv_number even though the four ids before it were found.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
