/*
 * Acts as a type-coded listener for EmotionPopWindow in three roles. As a socket callback, it
 * relays the result code and message to one of three static handlers. As an item-click listener,
 * it sends the chosen emotion through one of three send methods. As a tab-click listener, it
 * switches the window's group tab. Socket use expects types 0 and 1, item clicks expect 2 and 3,
 * and each method sends any other value to its default branch.
 */
package unnamed;

import cybemex.project.common.effect.emotion.EmotionManiFest;
import cybemex.project.common.engine.task.SocketCallBack;
import cybemex.project.voice.adapter.EmotionPopTabIconAdapter;
import cybemex.project.voice.popwindow.EmotionPopWindow;
import cybemex.project.voice.view.EmotionViewPagerGroup;

public final class EmotionPopWindowCallback implements SocketCallBack, EmotionViewPagerGroup.OnItemClickedListener, EmotionPopTabIconAdapter.OnClickItemListener {

    public final int type;

    public final EmotionPopWindow window;

    public EmotionPopWindowCallback(EmotionPopWindow emotionPopWindow, int i) {
        this.type = i;
        this.window = emotionPopWindow;
    }

    @Override // cybemex.project.common.engine.task.SocketCallBack
    public void onCallBack(int i, String str) {
        // A type meant for onItemClicked (2 or 3) that is registered as a SocketCallBack lands in
        // handleNoopItemClick.
        int i2 = this.type;
        EmotionPopWindow emotionPopWindow = this.window;
        switch (i2) {
            case 0:
                EmotionPopWindow.handleNoopUsedClick(i, str);
                break;
            case 1:
                EmotionPopWindow.handleNoopGroupClick(i, str);
                break;
            default:
                EmotionPopWindow.handleNoopItemClick(i, str);
                break;
        }
    }

    @Override // cybemex.project.voice.adapter.EmotionPopTabIconAdapter.OnClickItemListener
    public void onItemClick(int i) {
        // Ignores type, so every instance switches to the clicked tab position.
        this.window.applyGroupTab(i);
    }

    @Override // cybemex.project.voice.view.EmotionViewPagerGroup.OnItemClickedListener
    public void onItemClicked(EmotionManiFest.Emotion emotion) {
        int i = this.type;
        EmotionPopWindow emotionPopWindow = this.window;
        switch (i) {
            case 2:
                emotionPopWindow.doSendUsedEmotion(emotion);
                break;
            case 3:
                emotionPopWindow.doSendGroupEmotion(emotion);
                break;
            // Types 0 and 1, like any value other than 2 or 3, send through doSendAllEmotion.
            default:
                emotionPopWindow.doSendAllEmotion(emotion);
                break;
        }
    }
}
