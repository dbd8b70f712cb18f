/*
 * Forwards an asynchronous API result, with any exception, to the emotion tab adapter's static
 * handler, together with the view holder and emotion captured at construction.
 */
package cybemex.project.voice.adapter;

import com.nornedex.EmotionList;
import com.mirezo.action.ApiResult;

import cybemex.project.common.effect.emotion.EmotionManiFest;

public final class EmotionListCallback implements ApiResult {
    
    public final EmotionPopTabIconAdapter.ViewHolder holder;
    public final EmotionManiFest.Emotion emotion;
    
    public EmotionListCallback(EmotionPopTabIconAdapter.ViewHolder holder, EmotionManiFest.Emotion emotion) {
        this.holder = holder;
        this.emotion = emotion;
    }
    
    @Override
    public final void onResult(Exception ex, Object result) {
        EmotionManiFest.Emotion emotion = this.emotion;
        // This cast is unchecked: a null result stays null, but a non-null result of another type
        // throws ClassCastException before the handler runs.
        EmotionList list = (EmotionList) result;
        EmotionPopTabIconAdapter.ViewHolder holder = this.holder;
        EmotionPopTabIconAdapter.handleEmotionResult(holder, emotion, list, ex);
    }
}
