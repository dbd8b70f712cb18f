/*
 * Binds layout_rob_room_item_chair, a small seat item, to an avatar image and a name view under a
 * ConstraintLayout root. inflate inflates the layout and calls bind. bind tests iv_head and then
 * tv_name, and either builds the binding or throws NullPointerException naming the first id that
 * yields null.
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

import com.cybemex.lib_tools.view.LCircleImageView;
import com.cybemex.room_robsing.R;

import cybemex.project.common.view.VipNameView;

/**
 * Fields are final and unannotated. bind passes only views it has tested, and the root fills two
 * fields.
 */
public final class LayoutRobRoomItemChairBinding implements ViewBinding {

    /**
     * Public as well as returned by getRoot.
     */
    public final ConstraintLayout rootView;

    /** The same view as rootView, under the name the room list adapter reads. */
    public final ConstraintLayout rootLayout;

    /**
     * An LCircleImageView filled from iv_head.
     */
    public final LCircleImageView avatarImage;

    public final VipNameView vipNameView;

    /**
     * The constructor takes no separate rootLayout argument, so a caller cannot make the two root
     * fields differ.
     */
    public LayoutRobRoomItemChairBinding(ConstraintLayout rootView,
            LCircleImageView avatarImage, VipNameView vipNameView) {
        this.rootView = rootView;
        // No id lookup stands behind this field; bind tests only iv_head and tv_name.
        this.rootLayout = rootView;
        this.avatarImage = avatarImage;
        this.vipNameView = vipNameView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutRobRoomItemChairBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with a null parent, so the item root is returned detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutRobRoomItemChairBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is never told to attach; addView does it when asked, which needs a non-null
        // parent.
        View root = inflater.inflate(R.layout.layout_rob_room_item_chair, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutRobRoomItemChairBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.iv_head;
            // A view under iv_head that is not an LCircleImageView throws ClassCastException
            // before tv_name is tested.
            LCircleImageView avatarImage = (LCircleImageView) ViewBindings.a(id, rootView);
            if (avatarImage == null) {
                break missingId;
            }

            id = R.id.tv_name;
            VipNameView vipNameView = (VipNameView) ViewBindings.a(id, rootView);
            if (vipNameView == null) {
                break missingId;
            }

            // The root must be a ConstraintLayout, or this cast throws ClassCastException after
            // both children have passed.
            return new LayoutRobRoomItemChairBinding((ConstraintLayout) rootView, avatarImage,
                    vipNameView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // The failed id's full resource name completes the message.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
