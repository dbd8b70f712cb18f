package cybemex.project.emotion;

import com.mirezo.action.Action;

import cybemex.project.common.event.ActivityEvent;

public final class EmotionGifAttachAction implements Action {

    public final EmotionGifImageView view;

    public EmotionGifAttachAction(EmotionGifImageView emotionGifImageView) {
        this.view = emotionGifImageView;
    }

    @Override
    public final void func(Object msg) {
        // msg must be a GameActivityEvent; any other type fails this cast.
        ActivityEvent.GameActivityEvent event = (ActivityEvent.GameActivityEvent) msg;
        EmotionGifImageView emotionGifImageView = this.view;
        //在视图的调度器上处理收到的游戏事件
        emotionGifImageView.dispatcher.postSafely(new EmotionGifImageView$onAttachedToWindow$1$1(event, emotionGifImageView, null));
    }


}
