/*
 * Defers an emotion package download to whatever runs this Runnable. It calls one of two
 * EmotionPackageManager download methods with the package captured at construction.
 */
package unnamed;

import cybemex.project.emotion.EmotionPackageManager;
import cybemex.project.emotion.model.EmotionPackage;

public final class EmotionPackageRunnable implements Runnable {
    public final int kind;
    public final EmotionPackageManager manager;
    public final EmotionPackage emotionPackage;

    public EmotionPackageRunnable(EmotionPackageManager emotionPackageManager, EmotionPackage emotionPackage, int i) {
        this.kind = i;
        this.manager = emotionPackageManager;
        this.emotionPackage = emotionPackage;
    }

    @Override
    public final void run() {
        int i = this.kind;
        EmotionPackageManager emotionPackageManager = this.manager;
        EmotionPackage emotionPackage = this.emotionPackage;
        switch (i) {
            case 0:
                // Kind 0 calls downloadWithPercentTask and any other kind calls
                // downloadWithPercent, both with the same package. Neither the manager nor the
                // package is checked for null.
                emotionPackageManager.downloadWithPercentTask(emotionPackage);
                return;
            default:
                emotionPackageManager.downloadWithPercent(emotionPackage);
                return;
        }
    }
}
