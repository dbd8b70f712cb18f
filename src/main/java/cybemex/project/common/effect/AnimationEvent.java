/*
 * Plain data classes passed as events through the effect code. A CreateAnimationEvent is what
 * AnimationViewGroup receives over its RxToolKit subscription and hands to the EffectsTaskManager.
 * At construction it looks up its priority and rating by gift type in EffectsManager. The like
 * event fixes empty defaults, while the CP, relationship, task, remain-task and switch events only
 * carry their fields. The field-less classes carry meaning by their type alone.
 */
package cybemex.project.common.effect;

import android.content.Context;

import cybemex.project.common.effect.cpseat.CustomCpSeatAnim;
import cybemex.project.common.effect.gifts.CustomGiftAnim;
import cybemex.project.common.effect.gifts.CustomGiftAnimPayload;
import cybemex.project.common.effect.relationship.CustomRelationshipSeatAnim;
import cybemex.project.common.exhibition.gift.model.GiftManifestItem;

public class AnimationEvent {

    public static class CreateAnimationEvent {

        /**
         * Type codes for the type field; 0 (GIFT) and 4 (GIFT_MORE) are the keys
         * AnimationViewGroup uses to look up handlers in the task manager's handler map.
         */
        public static final int GIFT = 0;
        public static final int REBATE = 1;
        public static final int LIKE = 2;
        public static final int WEREWOLF_LIKE = 3;
        public static final int GIFT_MORE = 4;

        public final static int RELATIONSHIP = 5;

        public final static int CP = 5;

        public int type;

        /**
         * Filled by the constructor from the gift's rating; stays 0 when there is no anim or no
         * rating for its gift type.
         */
        public int priority;

        public Context context;

        public String fromType;

        public CustomGiftAnim anim;

        public CustomGiftAnimPayload payload;

        public String rebate;

        public int performance = 1;

        public String rebateImg;

        public GiftManifestItem.GiftItemRating giftItemRating;

        public boolean isLocus = false;

        public boolean cacheView = true;

        public int isNexusRelation = 0;

        /**
         * Callers supply everything except performance, which is always 1, and priority and
         * giftItemRating, which are derived from anim.giftType.
         */
        public CreateAnimationEvent(int type, String fromType, Context context, CustomGiftAnim anim, CustomGiftAnimPayload payload,
                                    String rebate, String rebateImg) {
            this.type = type;
            this.fromType = fromType;
            this.context = context;
            this.anim = anim;
            this.payload = payload;
            this.rebate = rebate;
            this.performance = 1;
            this.rebateImg = rebateImg;
            // A null anim gives priority 0 and a null rating; a gift type with no rating also
            // gives priority 0 and a null rating; otherwise the rating's own priority is copied,
            // e.g. a rating with priority 3 gives priority 3.
            this.priority = anim == null || EffectsManager.GetGiftPriority(anim.giftType) == null ? 0 : EffectsManager.GetGiftPriority(anim.giftType).priority;
            this.giftItemRating = anim == null ? null : EffectsManager.GetGiftPriority(anim.giftType);
        }
    }


    public static class CreateLikeAnimationEvent {

        public int type;

        public int priority;

        public Context context;

        public String fromType;

        public CustomGiftAnim anim;

        public CustomGiftAnimPayload payload;

        public String rebate;

        public int performance = 1;

        public String rebateImg;

        /**
         * Like events never carry an anim, rebate or rebate image: strings are empty, priority is
         * 0, and only type, context and payload vary.
         */
        public CreateLikeAnimationEvent(int type, Context context, CustomGiftAnimPayload payload) {
            this.type = type;
            this.fromType = "";
            this.context = context;
            this.anim = null;
            this.payload = payload;
            this.rebate = "";
            this.performance = 1;
            this.rebateImg = "";
            this.priority = 0;
        }
    }

    /**
     * cp 相关动画
     */
    public static class CreateCpSeatAnimationEvent {
        /**
         * No constructor: callers fill these public fields directly, and any left unset keep Java
         * defaults (0 or null).
         */
        public int type;

        public int priority;

        public Context context;

        public String fromType;

        public CustomCpSeatAnim anim;

        public CustomGiftAnimPayload payload;

    }

    /**
     * 关系相关动画
     */
    public static class CreateRelationshipAnimationEvent {
        /**
         * Also built by setting fields directly; performance here defaults to 0, unlike the 1 set
         * in the gift and like events.
         */
        public int type;

        public int priority;

        public Context context;

        public String fromType;

        public CustomRelationshipSeatAnim relationshipAnim;

        public CustomGiftAnimPayload payload;

        public String rebate;

        public int performance;

        public String rebateImg;

    }

    /**
     * Wraps one task manager task as an event; the task is set in the constructor and only read
     * back through getTask.
     */
    public static class AnimationTaskEvent {
        public AnimationTaskEvent(EffectsTaskManager.Task task) {
            this.mTask = task;
        }

        public final EffectsTaskManager.Task getTask() {
            return mTask;
        }

        private EffectsTaskManager.Task mTask;
    }

    /**
     * Wraps one remaining task to be added, read back through getRemainTask.
     */
    public static class RemainAnimationTaskAddEvent {

        public final EffectsTaskManager.RemainTask getRemainTask() {
            return mRemainTask;
        }

        private EffectsTaskManager.RemainTask mRemainTask;

        public RemainAnimationTaskAddEvent(EffectsTaskManager.RemainTask task) {
            this.mRemainTask = task;
        }
    }

    /**
     * Carries only the position of the remaining task to remove.
     */
    public static class RemainAnimationTaskRemoveEvent {

        public final int getPosition() {
            return position;
        }

        private int position;

        public RemainAnimationTaskRemoveEvent(int position) {
            this.position = position;
        }
    }

    /**
     * ActionDismiss, ActionShow and RemoveAllAnimationEvent have no fields; receiving the class
     * itself is the message.
     */
    public static class ActionDismiss {
    }

    public static class ActionShow {
    }

    public static class RemoveAllAnimationEvent {
    }

    /**
     * state is passed through unchanged; its values are not defined in this class.
     */
    public static class GiftAnimSwitchEvent {
        public int state;

        public GiftAnimSwitchEvent(int state) {
            this.state = state;
        }
    }
}
