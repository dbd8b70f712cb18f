/*
 * A single Runnable that carries three untyped object slots and two ints, with kind choosing what
 * run does with them. Kind 0 places graffiti points step by step, kinds 1, 2, 3 and 5 preload or
 * decode effect frames, kind 4 loads a bitmap with Glide at a given size, and any other kind plays
 * a room-welcome effect. The slots are stored as Object, so whoever builds an instance must supply
 * objects matching the casts of its kind, or run fails with ClassCastException. For kind 0 each
 * instance places one point and then posts a new instance through the group's SafeHandler, so the
 * points appear one after another.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.R;
import com.bumptech.glide.Glide;
import com.mirezo.action.Keepable;

import java.util.ArrayList;
import java.util.List;

import cybemex.project.common.effect.AnimationGroupStartTask;
import cybemex.project.common.effect.AnimationViewGroup;
import cybemex.project.common.effect.EffectsManager;
import cybemex.project.common.effect.headdecor.HeadDecorAnimData;
import cybemex.project.common.effect.relationship.RelationshipEffectsManiFestBean;
import cybemex.project.common.effect.roomwelcome.RoomWelcomeEffectManifestBean;
import cybemex.project.common.effect.roomwelcome.RoomWelcomeInfo;
import cybemex.project.common.effect.roomwelcome.RoomWelcomeView;
import cybemex.project.common.effect.wealthdecor.WealthDecorAnimData;
import cybemex.project.common.utils.SafeHandler;
import cybemex.project.common.view.FamilyDecorView;
import cybemex.project.common.view.NameDecorView;
import cybemex.project.common.view.RelationshipDecorView;
import cybemex.project.dialog.graffiti.locationBean;

public final class EffectRunnable implements Runnable {

    public final int kind;
    public final Object target;
    public final Object data;
    /**
     * In kind 0 this is the index of the point in data; in kind 4 it is the requested width; the
     * other kinds pass it through to the call they make.
     */
    public final int position;
    /**
     * In kind 0 this is the index of the current group, checked against the size of the callback
     * list; in kind 4 it is the requested height; the other kinds pass it through.
     */
    public final int limit;
    public final Object callback;

    @Override
    public void run() {
        int kind = this.kind;
        int limit = this.limit;
        int position = this.position;
        Object callback = this.callback;
        Object data = this.data;
        Object target = this.target;
        switch (kind) {
            case 0:
                AnimationViewGroup animationViewGroup = (AnimationViewGroup) target;
                final SafeHandler handler = animationViewGroup.handler;
                final ArrayList<locationBean> effectBeanList = (ArrayList<locationBean>) data;
                final ArrayList<locationBean> effectBeanList1 = (ArrayList<locationBean>) callback;
                float x = effectBeanList.get(position).getX();
                float y = effectBeanList.get(position).getY();
                String type = effectBeanList.get(position).type;
                String image = effectBeanList.get(position).image;
                ImageView aView = new ImageView(animationViewGroup.context);
                EffectsManager.FillGraffitiGiftImageView(type, aView);
                ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(animationViewGroup.iconWidth, animationViewGroup.iconHeight);

                // The point's x and y become the horizontal and vertical bias of a view
                // constrained on all four sides to cl_root, so they act as fractions of the free
                // space: 0 at the start or top, 1 at the end or bottom.
                params.verticalBias = y;
                params.startToStart = R.id.cl_root;
                params.topToTop = R.id.cl_root;
                params.bottomToBottom = R.id.cl_root;
                params.endToEnd = R.id.cl_root;
                params.horizontalBias = x;
                aView.setLayoutParams(params);
                aView.setScaleType(ImageView.ScaleType.FIT_XY);
                animationViewGroup.rootLayout.addView(aView);
                // The group keeps a record of every view it added, together with its coordinates,
                // type and image.
                animationViewGroup.locationList.add(new locationBean(aView, x, y, type, image));
                position++;
                // Place the next point of this group, then move on to the next group, then start the animation
                if (position < effectBeanList.size()) {
                    handler.postDelaySafely(new EffectRunnable(animationViewGroup, effectBeanList, position, effectBeanList1, limit), 100);
                    break;
                } else {
                    // Example with 3 points: instances at positions 0, 1 and 2 run 100 ms apart;
                    // after position 2 the index becomes 3, equal to the size, so limit moves on.
                    // If limit now equals the callback list's size, every group is placed and the
                    // animation starts 1000 ms later.
                    limit++;
                    if (limit < effectBeanList1.size()) {
                        // The next group starts at point index 0 through DispatchRunnable6, 200 ms
                        // later.
                        handler.postDelaySafely(new DispatchRunnable6(animationViewGroup, effectBeanList1, limit, 0), 200);
                        break;
                    } else {
                        handler.postDelaySafely(new AnimationGroupStartTask(animationViewGroup, 0), 1000);
                    }
                    break;
                }
            case 1:
                EffectsManager.preloadEffectFrames((List) target, position, limit, (EffectsManager.EffectFrameStreamOpener) data, (Runnable) callback);
                break;
            case 2:
                ((FamilyDecorView.FamilyDecorateImageView) target).decodeDecorFrames((Context) data, (HeadDecorAnimData) callback, position, limit);
                break;
            case 3:
                NameDecorView.NameDecorateImageView.loadWealthFrames((NameDecorView.NameDecorateImageView) target, (Context) data, (WealthDecorAnimData) callback, position, limit);
                break;
            case 4:
                Context context = (Context) target;
                String str = (String) data;
                BackgroundImageCallback backgroundImageCallback = (BackgroundImageCallback) callback;
                try {
                    // get() waits for the load to finish at position by limit pixels, blocking
                    // whatever thread runs this task.
                    backgroundImageCallback.func(Glide.with(context).asBitmap().load(str).submit(position, limit).get());
                    break;
                } catch (Exception e) {
                    e.printStackTrace();
                    backgroundImageCallback.func(null);
                    break;
                }
            case 5:
                ((RelationshipDecorView.RingDecorateImageView) target).loadDecorFrames((Context) data, (RelationshipEffectsManiFestBean.RelationshipGift) callback, position, limit);
                break;
            default:
                RoomWelcomeView animationHeadDecorView = (RoomWelcomeView) target;
                RoomWelcomeInfo roomWelcomeInfo = (RoomWelcomeInfo) data;
                RoomWelcomeEffectManifestBean.RoomWelcomeEffectManiFestItem zipInfoItem = (RoomWelcomeEffectManifestBean.RoomWelcomeEffectManiFestItem) callback;
                animationHeadDecorView.playEffect(roomWelcomeInfo, zipInfoItem, position, limit);
                break;
        }
    }

    /**
     * General constructor: the arguments must match the casts of the chosen kind. For example,
     * kind 2 needs a FamilyDecorateImageView view, a Context as anim and a HeadDecorAnimData as
     * keepable.
     */
    public EffectRunnable(View view, Object anim, Keepable keepable, int position, int limit, int kind) {
        this.kind = kind;
        this.target = view;
        this.data = anim;
        this.callback = keepable;
        this.position = position;
        this.limit = limit;
    }

    /**
     * Kind 1: the list goes in target, the stream opener in data and the runnable in callback.
     */
    public EffectRunnable(List list, int position, int limit, EffectsManager.EffectFrameStreamOpener effectFrameStreamOpener, Runnable runnable) {
        this.kind = 1;
        this.target = list;
        this.position = position;
        this.limit = limit;
        this.data = effectFrameStreamOpener;
        this.callback = runnable;
    }

    /**
     * Kind 0: pos indexes the points of the current group and index names the group within
     * effectBeanList1.
     */
    public EffectRunnable(AnimationViewGroup animationViewGroup, ArrayList<locationBean> effectBeanList, int pos, ArrayList<locationBean> effectBeanList1, int index) {
        this.kind = 0;
        this.target = animationViewGroup;
        this.data = effectBeanList;
        this.position = pos;
        this.callback = effectBeanList1;
        this.limit = index;
    }

    /**
     * Kind 4: width and height are stored in position and limit and become the size passed to
     * Glide.
     */
    public EffectRunnable(Context context, String str, int width, int height, BackgroundImageCallback backgroundImageCallback) {
        this.kind = 4;
        this.target = context;
        this.data = str;
        this.position = width;
        this.limit = height;
        this.callback = backgroundImageCallback;
    }
}
