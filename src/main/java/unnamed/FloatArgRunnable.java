/*
 * Packs a float with a target object and a kind code so one Runnable can hand the float to one of
 * three receivers when it runs. Kind 0 goes to the pay manager's loading-progress handler, kind 1
 * to SolarEngineManager.g with the target as a string key, and any other kind to the title view's
 * FPS display.
 */
package unnamed;

import com.reyun.solar.engine.SolarEngineManager;

import cybemex.project.common.pay.google.GooglePayManager;
import cybemex.project.voice.component.VoiceTitleViewUINew;

public final class FloatArgRunnable implements Runnable {
    public final float value;
    public final Object target;
    public final int kind;

    public FloatArgRunnable(Object target, float value, int i) {
        this.kind = i;
        this.target = target;
        this.value = value;
    }

    @Override
    public final void run() {
        // Kinds 0 and 1 cast target to the type their branch needs, so a target of the wrong type
        // throws ClassCastException only when run is called. Every value other than 0 and 1
        // reaches the view branch, not just 2.
        switch (this.kind) {
            case 0:
                ((GooglePayManager) this.target).handleLoadingProgress(this.value);
                return;
            case 1:
                SolarEngineManager.g((String) this.target, this.value);
                return;
            default:
                ((VoiceTitleViewUINew) this.target).showFps(this.value);
                return;
        }
    }
}
