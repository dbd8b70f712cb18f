/*
 * Makes one call on a pet skeleton actor's Spine AnimationState, with the animation name and loop
 * flag captured at construction. Type 0 calls its method a, and any other value calls its method
 * i.
 */
package unnamed;

import com.esotericsoftware.spine.AnimationState;
import com.quavonor.gdxkit.gdx.actor.PetSkeletonActor;

public final class PetAnimationRunnable implements Runnable {
    // selects which animation state call is made
    public final int type;
    public final PetSkeletonActor actor;
    public final String animationName;
    public final boolean loop;

    public PetAnimationRunnable(PetSkeletonActor actor, String animationName, boolean loop, int type) {
        this.type = type;
        this.actor = actor;
        this.animationName = animationName;
        this.loop = loop;
    }

    @Override
    public final void run() {
        switch (type) {
            case 0:
                {
                    // The state is read at run time; when it is null the runnable does nothing and
                    // raises no error.
                    AnimationState state = actor.animationState;
                    if (state != null) {
                        state.a(animationName, loop);
                    }
                    return;
                }
            default:
                {
                    AnimationState state = actor.animationState;
                    if (state != null) {
                        state.i(animationName, loop);
                    }
                    return;
                }
        }
    }
}
