/*
 * Runnable that runs one of four EmotionPackageManager calls, chosen by a mode fixed at
 * construction.
 */
package unnamed;

import cybemex.project.emotion.EmotionPackageManager;

public final class EmotionPackageTask implements Runnable {

    public final int mode;

    public final EmotionPackageManager manager;

    public EmotionPackageTask(EmotionPackageManager emotionPackageManager, int i) {
        mode = i;
        manager = emotionPackageManager;
    }

    @Override
    public final void run() {
        // Any mode other than 0, 1 or 2, such as 5 or -1, falls through to initEmoji.
        switch (mode) {
            case 0:
                manager.initEmojiTask();
                break;
            case 1:
                manager.checkAndUpdateEmoji();
                break;
            case 2:
                manager.initEmojiAsync();
                break;
            default:
                manager.initEmoji();
                break;
        }
    }
}
