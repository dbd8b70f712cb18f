/*
 * Stores a string into one of two SocketEngine fields when run. Kind 0 writes firstStoredValue,
 * and any other kind writes secondStoredValue.
 */
package unnamed;

import cybemex.project.common.engine.SocketEngine;

public final class EngineFieldSetter implements Runnable {
    public final int kind;

    public final SocketEngine engine;

    public final String value;

    public EngineFieldSetter(final SocketEngine engine, final String value,
                             final int kind) {
        this.kind = kind;
        this.engine = engine;
        this.value = value;
    }

    @Override
    public final void run() {
        // Only kind picks the target field, and a null value leaves that field null.
        switch (kind) {
            case 0: {
                engine.firstStoredValue = value;
                break;
            }
            default: {
                engine.secondStoredValue = value;
                break;
            }
        }
    }
}
