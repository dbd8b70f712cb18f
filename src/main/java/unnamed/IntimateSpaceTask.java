/*
 * Runnable that drives three steps of background editing on an IntimateSpaceActivity, chosen by a
 * type fixed at construction. Type 0 shows loading and requests an image token for the current
 * room, handing the reply to an IntimateSpaceCallback with selector 1. Type 1 hides the four
 * editing controls and ends loading. Any other type switches the screen between editing and
 * viewing according to the activity's isWaitingForImagePicker flag. On entering editing, it also
 * asks for the DIY background count through an IntimateSpaceCallback with selector 0.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.garteria.picture.ImageLoader;
import com.nornedex.GlobalUserState;

import cybemex.project.common.effect.EffectsManager;
import cybemex.project.common.manager.ApiManager;
import cybemex.relationship.IntimateSpaceActivity;
import cybemex.relationship.R;
import cybemex.relationship.api.RelationshipApiManager;

public final class IntimateSpaceTask implements Runnable
{
    public final int type;
    public final IntimateSpaceActivity activity;

    public IntimateSpaceTask(final IntimateSpaceActivity activity, final int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (this.type) {
            default: {
                // In the default branch, the flag picks the mode. When it is true, the confirm,
                // cancel, block and revise views are shown and both background views are hidden.
                // When it is false, those four controls are hidden and at most one background view
                // is shown again.
                final IntimateSpaceActivity activity = this.activity;
                // Every view may be null and is then skipped.
                if (activity.isWaitingForImagePicker) {
                    final View diySureText = activity.diySureText;
                    if (diySureText != null) {
                        diySureText.setVisibility(View.VISIBLE);
                    }
                    final View diyCancelText = activity.diyCancelText;
                    if (diyCancelText != null) {
                        diyCancelText.setVisibility(View.VISIBLE);
                    }
                    final View blockView = activity.blockView;
                    if (blockView != null) {
                        blockView.setVisibility(View.VISIBLE);
                    }
                    final View diyReviseText = activity.diyReviseText;
                    if (diyReviseText != null) {
                        diyReviseText.setVisibility(View.VISIBLE);
                    }
                    // Both background views are hidden while editing; the viewing branch below can
                    // bring back at most one of them.
                    final ImageView twoBgImage = activity.twoBgImage;
                    if (twoBgImage != null) {
                        twoBgImage.setVisibility(View.GONE);
                    }
                    final View bgVapGroup = activity.bgVapGroup;
                    if (bgVapGroup != null) {
                        bgVapGroup.setVisibility(View.GONE);
                    }
                    // The count is requested only when editing mode is entered. Its reply is
                    // handled by IntimateSpaceCallback selector 0, not here.
                    RelationshipApiManager.fetchDiyBackgroundCount(activity.intimateId, new IntimateSpaceCallback(activity, 0));
                }
                else {
                    final View diySureText2 = activity.diySureText;
                    if (diySureText2 != null) {
                        diySureText2.setVisibility(View.GONE);
                    }
                    final View diyCancelText2 = activity.diyCancelText;
                    if (diyCancelText2 != null) {
                        diyCancelText2.setVisibility(View.GONE);
                    }
                    final View blockView2 = activity.blockView;
                    if (blockView2 != null) {
                        blockView2.setVisibility(View.GONE);
                    }
                    final View diyReviseText2 = activity.diyReviseText;
                    if (diyReviseText2 != null) {
                        diyReviseText2.setVisibility(View.GONE);
                    }
                    // bgUrl wins over bgId. With both set, only bgVapGroup is made visible. With
                    // neither set, no background view is made visible. In both cases twoBgImage
                    // keeps whatever visibility it had, which is GONE after editing mode.
                    if (!TextUtils.isEmpty(activity.bgUrl)) {
                        final View bgVapGroup2 = activity.bgVapGroup;
                        if (bgVapGroup2 != null) {
                            bgVapGroup2.setVisibility(View.VISIBLE);
                        }
                    }
                    else if (!TextUtils.isEmpty(activity.bgId)) {
                        final ImageView twoBgImage2 = activity.twoBgImage;
                        if (twoBgImage2 != null) {
                            twoBgImage2.setVisibility(View.VISIBLE);
                        }
                    }
                    // The name and the type each trigger their own load. With both non-empty,
                    // bgImage is set twice: first by EffectsManager, then by ImageLoader.
                    if (!TextUtils.isEmpty(activity.bgName)) {
                        EffectsManager.setRelationshipBackground(activity.bgName, activity.bgImage, R.drawable.ic_intimacies_dissolution_bg);
                    }
                    if (!TextUtils.isEmpty(activity.bgType)) {
                        final View bgImage = activity.bgImage;
                        // The context is taken from bgImage itself. If that view is null, the
                        // loader receives a null context and a null target.
                        final Context context = (bgImage != null) ? bgImage.getContext() : null;
                        final View bgImage2 = activity.bgImage;
                        final int ic_intimacies_dissolution_bg = R.drawable.ic_intimacies_dissolution_bg;
                        ImageLoader.loadWithBgClamped(context, activity.bgType, (ImageView) bgImage2, ic_intimacies_dissolution_bg, ic_intimacies_dissolution_bg, 750);
                    }
                }
                return;
            }
            case 1: {
                // Type 1 hides the same four controls that editing mode shows but leaves both
                // background views as they are. It then calls hideLoading, closing the loading
                // state that type 0 opens.
                final IntimateSpaceActivity activity2 = this.activity;
                final View diySureText3 = activity2.diySureText;
                if (diySureText3 != null) {
                    diySureText3.setVisibility(View.GONE);
                }
                final View diyCancelText3 = activity2.diyCancelText;
                if (diyCancelText3 != null) {
                    diyCancelText3.setVisibility(View.GONE);
                }
                final View blockView3 = activity2.blockView;
                if (blockView3 != null) {
                    blockView3.setVisibility(View.GONE);
                }
                final View diyReviseText3 = activity2.diyReviseText;
                if (diyReviseText3 != null) {
                    diyReviseText3.setVisibility(View.GONE);
                }
                activity2.hideLoading();
                return;
            }
            case 0: {
                final IntimateSpaceActivity activity3 = this.activity;
                // Loading is shown before the request is sent, so the indicator covers the whole
                // request.
                activity3.showLoading();
                // The room id is read when the runnable runs, not when it is built, so a room
                // change in between is picked up. The id is passed after the callback.
                final String curRoomId = GlobalUserState.INSTANCE.getCurRoomId();
                ApiManager.getImageToken(new IntimateSpaceCallback(activity3, 1), curRoomId);
                return;
            }
        }
    }
}
