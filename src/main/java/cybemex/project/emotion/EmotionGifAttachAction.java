/*
 * Casts each incoming message to a GameActivityEvent, so any other type throws ClassCastException.
 * It then posts handleActivityEvent, with that event and the stored view, onto the view's
 * dispatcher.
 */
package cybemex.project.emotion;

import com.mirezo.action.Action;

import kotlin.Unit;

import cybemex.project.common.event.ActivityEvent;

public final class EmotionGifAttachAction implements Action {

    public final EmotionGifImageView view;

    public EmotionGifAttachAction(EmotionGifImageView emotionGifImageView) {
        this.view = emotionGifImageView;
    }

    @Override
    public final void func(Object msg) {
        ActivityEvent.GameActivityEvent event = (ActivityEvent.GameActivityEvent) msg;
        EmotionGifImageView emotionGifImageView = this.view;
        //在视图的调度器上处理收到的游戏事件
        // The dispatcher's block is a suspend function: from Java, a Function1 of the continuation.
        emotionGifImageView.dispatcher.postSafely(continuation -> {
            EmotionGifImageViewEventsKt.handleActivityEvent(event, emotionGifImageView);
            return Unit.INSTANCE;
        });
    }


}
