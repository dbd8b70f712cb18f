/*
 * Runs the follow-up work when a gift animation task ends, with the branch picked by tag; neither
 * branch does anything once the handler is destroyed. Tag 0 posts a PetGiftFinishEvent on the
 * default EventBus with the task's gift type. It may then send a relationship request or invite
 * built from the event payload. It clears the VAP task and then hands the next cached event, if
 * there is one, to handleCreateAnimationEvent. Any other tag clears the task and replays the same
 * event through handleCreateAnimationEventRepeat.
 */
package cybemex.project.common.effect;

import com.quavonor.gdxkit.gdx.PetConstant;
import com.tencent.qgame.animplayer.inter.IAnimListener;

import cybemex.project.common.model.RelationshipUserInfo;
import cybemex.project.common.service.relationship.RelationshipServiceHelper;
import cybemex.project.voice.utils.PositionHelper;

import org.greenrobot.eventbus.EventBus;

public final class GiftAnimationFinishTask implements Runnable {

    public final EffectsTaskManager.GiftAnimationEventHandler listener;
    public final EffectsTaskManager.Task task;
    public final AnimationEvent.CreateAnimationEvent event;
    public final int tag;

    public GiftAnimationFinishTask(EffectsTaskManager.GiftAnimationEventHandler listener, EffectsTaskManager.Task task, AnimationEvent.CreateAnimationEvent event, int tag) {
        this.tag = tag;
        this.listener = listener;
        this.task = task;
        this.event = event;
    }

    @Override
    public void run() {
        switch (tag) {
            case 0: {
                EffectsTaskManager.GiftAnimationEventHandler handler = listener;
                if (!handler.isDestroy) {
                    // The finish event is posted before any relationship call, so subscribers hear
                    // of it whether or not a request or invite follows.
                    EventBus.getDefault().post(new PetConstant.PetGiftFinishEvent(this.task.mGiftType));
                    // isNexusRelation picks the follow-up: 1 sends a request, 2 sends an invite,
                    // and any other value sends neither.
                    if (this.event.isNexusRelation == 1) {
                        // the own user info goes first
                        if (PositionHelper.isSelf(this.event.payload.imageLocal)) {
                            RelationshipServiceHelper.sendRelationshipRequest(handler.mRootView.getContext(),
                                    this.event.payload.label,
                                    this.event.payload.imageRemote,
                                    new RelationshipUserInfo(this.event.payload.toPath,
                                            this.event.payload.fromPath,
                                            this.event.payload.imageLocal,
                                            0),
                                    new RelationshipUserInfo(this.event.payload.animName,
                                            this.event.payload.curveName,
                                            this.event.payload.imageUrl,
                                            0));
                        } else {
                            // When imageLocal is not the own position, the animName, curveName and
                            // imageUrl info is passed first and the toPath, fromPath and
                            // imageLocal info second.
                            RelationshipServiceHelper.sendRelationshipRequest(handler.mRootView.getContext(),
                                    this.event.payload.label,
                                    this.event.payload.imageRemote,
                                    new RelationshipUserInfo(this.event.payload.animName,
                                            this.event.payload.curveName,
                                            this.event.payload.imageUrl,
                                            0),
                                    new RelationshipUserInfo(this.event.payload.toPath,
                                            this.event.payload.fromPath,
                                            this.event.payload.imageLocal,
                                            0));
                        }
                    } else if (this.event.isNexusRelation == 2) {
                        // The invite makes no isSelf check and keeps a fixed order: animName,
                        // curveName and imageUrl first, then toPath, fromPath and imageLocal.
                        RelationshipServiceHelper.sendRelationshipInvite(handler.mRootView.getContext(),
                                this.event.payload.label,
                                this.event.payload.imageRemote,
                                new RelationshipUserInfo(this.event.payload.animName,
                                        this.event.payload.curveName,
                                        this.event.payload.imageUrl,
                                        0),
                                new RelationshipUserInfo(this.event.payload.toPath,
                                        this.event.payload.fromPath,
                                        this.event.payload.imageLocal,
                                        0));
                    }
                    // The task is cleared before the cache is polled, so the next event starts
                    // after this one's bookkeeping is done; a null poll means nothing is queued
                    // and the chain stops here.
                    EffectsTaskManager.GiftAnimationEventHandler.clearVAPTask(handler, this.task, this.event);
                    AnimationEvent.CreateAnimationEvent nextEvent = EffectsTaskManager.GiftAnimationEventHandler.pollFromCache(handler);
                    if (nextEvent != null) {
                        handler.handleCreateAnimationEvent(nextEvent);
                    }
                }
                break;
            }
            default: {
                EffectsTaskManager.GiftAnimationEventHandler handler = listener;
                if (!handler.isDestroy) {
                    EffectsTaskManager.GiftAnimationEventHandler.clearVAPTask(handler, this.task, this.event);
                    // The task is cleared even when there is no event; only a present event is
                    // replayed.
                    if (this.event != null) {
                        handler.handleCreateAnimationEventRepeat(this.event);
                    }
                }
                break;
            }
        }
    }
}
