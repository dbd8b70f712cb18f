/*
 * Controls the toy-throwing buttons of an anonymous voice room: hiding them, setting the remaining
 * tomato and snowball counts, redrawing the last counts, and releasing on destroy.
 */
package cybemex.project.voice.component;

import com.mirezo.action.Destroyable;

import cybemex.project.common.model.action.ServerActionUpdateToysCount;

public interface AnonymousThrowableManager extends Destroyable {

    @Override
    void destroy();

    void disableThrowableToys(boolean disable);

    void updateThrowableCount(ServerActionUpdateToysCount toysCount);

    void updateTomatoCount(int tomato);

    void updateSnowBallCount(int snowBall);

    void resumeThrowableCount();
}
