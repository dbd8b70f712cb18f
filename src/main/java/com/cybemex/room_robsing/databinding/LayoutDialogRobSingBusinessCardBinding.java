package com.cybemex.room_robsing.databinding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.cybemex.lib_tools.view.LConstraintLayout;
import com.cybemex.lib_tools.view.LImageView;
import com.cybemex.lib_tools.view.LTextView;

import cybemex.project.common.view.ConstellationFrameAnimView;
import cybemex.project.common.view.FlowLayout;
import cybemex.project.common.view.HeadDecorView;
import cybemex.project.common.view.NameDecorView;
import cybemex.project.common.view.VipNameView;

/**
 * Binds the business card dialog. The constructor takes 38 views in the same order as the fields
 * and assigns each one unchanged to its field.
 */
public final class LayoutDialogRobSingBusinessCardBinding implements ViewBinding {

    public final ConstraintLayout rootView;

    public final LImageView avatarImage;

    public final LImageView sexImage;

    /**
     * constellationAnimView and constellationAnimView2 share a type; only argument order tells
     * them apart.
     */
    public final ConstellationFrameAnimView constellationAnimView;

    public final ConstellationFrameAnimView constellationAnimView2;

    public final HeadDecorView headDecorView;

    public final LImageView levelImage;

    public final LConstraintLayout giftLayout;

    public final LConstraintLayout tagLayout;

    public final LConstraintLayout infoLayout;

    public final LConstraintLayout actionLayout;

    public final LConstraintLayout moreLayout;

    /**
     * badgeImage1 to badgeImage3 are three fixed slots with no list around them, so code showing
     * several badges has to address each one by name.
     */
    public final LImageView badgeImage1;

    public final LImageView badgeImage2;

    public final LImageView badgeImage3;

    public final LConstraintLayout priceLayout;

    public final LTextView priceText;

    public final LTextView ageText;

    public final LTextView cityText;

    public final LTextView scoreText;

    public final LTextView rankText;

    public final VipNameView vipNameView;

    public final LTextView signText;

    public final LTextView idText;

    public final LTextView followText;

    public final LTextView fansText;

    public final LTextView likeText;

    public final LTextView chatText;

    public final LTextView inviteText;

    public final NameDecorView nameDecorView;

    public final RecyclerView recyclerView;

    public final LTextView remarkText;

    public final FlowLayout flowLayout;

    /**
     * view1 to view5 are typed as plain View, so callers need a cast for anything beyond View
     * methods.
     */
    public final View view1;

    public final View view2;

    public final View view3;

    public final View view4;

    public final View view5;

    /**
     * Of the 38 arguments, 13 are LTextView, 6 LImageView, 6 LConstraintLayout and 5 plain View.
     * Swapping two arguments of one type still compiles but binds the wrong view, so callers must
     * keep this exact order.
     */
    public LayoutDialogRobSingBusinessCardBinding(ConstraintLayout rootView,
            LImageView avatarImage, LImageView sexImage,
            ConstellationFrameAnimView constellationAnimView,
            ConstellationFrameAnimView constellationAnimView2, HeadDecorView headDecorView,
            LImageView levelImage, LConstraintLayout giftLayout,
            LConstraintLayout tagLayout, LConstraintLayout infoLayout,
            LConstraintLayout actionLayout, LConstraintLayout moreLayout,
            LImageView badgeImage1, LImageView badgeImage2,
            LImageView badgeImage3, LConstraintLayout priceLayout,
            LTextView priceText, LTextView ageText, LTextView cityText, LTextView scoreText,
            LTextView rankText, VipNameView vipNameView,
            LTextView signText, LTextView idText, LTextView followText,
            LTextView fansText, LTextView likeText, LTextView chatText,
            LTextView inviteText, NameDecorView nameDecorView, RecyclerView recyclerView,
            LTextView remarkText, FlowLayout flowLayout, View view1, View view2, View view3,
            View view4,
            View view5) {
        this.rootView = rootView;
        this.avatarImage = avatarImage;
        this.sexImage = sexImage;
        this.constellationAnimView = constellationAnimView;
        this.constellationAnimView2 = constellationAnimView2;
        this.headDecorView = headDecorView;
        this.levelImage = levelImage;
        this.giftLayout = giftLayout;
        this.tagLayout = tagLayout;
        this.infoLayout = infoLayout;
        this.actionLayout = actionLayout;
        this.moreLayout = moreLayout;
        this.badgeImage1 = badgeImage1;
        this.badgeImage2 = badgeImage2;
        this.badgeImage3 = badgeImage3;
        this.priceLayout = priceLayout;
        this.priceText = priceText;
        this.ageText = ageText;
        this.cityText = cityText;
        this.scoreText = scoreText;
        this.rankText = rankText;
        this.vipNameView = vipNameView;
        this.signText = signText;
        this.idText = idText;
        this.followText = followText;
        this.fansText = fansText;
        this.likeText = likeText;
        this.chatText = chatText;
        this.inviteText = inviteText;
        this.nameDecorView = nameDecorView;
        this.recyclerView = recyclerView;
        this.remarkText = remarkText;
        this.flowLayout = flowLayout;
        this.view1 = view1;
        this.view2 = view2;
        this.view3 = view3;
        this.view4 = view4;
        this.view5 = view5;
    }

}
