/*
 * Runnable that captures an engine and a boolean so that one of two static GlobalSocketEngine
 * methods can be called later, wherever a Runnable is accepted.
 */
package unnamed;

import cybemex.project.common.engine.GlobalSocketEngine;

public final class GlobalSocketEngineTask implements Runnable
{
    public final int type;
    public final GlobalSocketEngine engine;
    public final boolean enabled;

    public GlobalSocketEngineTask(final GlobalSocketEngine engine, final boolean enabled, final int type) {
        this.type = type;
        this.engine = engine;
        this.enabled = enabled;
    }

    @Override
    public final void run() {
        // Type 0 calls applyEnabled; any other type calls notifyEnabled. Both receive the flag
        // captured at construction.
        switch (this.type) {
            default: {
                GlobalSocketEngine.notifyEnabled(this.engine, this.enabled);
                return;
            }
            case 0: {
                GlobalSocketEngine.applyEnabled(this.engine, this.enabled);
                return;
            }
        }
    }
}
