/*
 * Runnable that delivers one temporary room message, a box type and a value, to every observer in
 * RoomTempManager.observers. All three kinds run the same loop, so the kind does not change what a
 * run does.
 */
package unnamed;

import java.util.ArrayList;

import cybemex.project.voice.msg.RoomTempManager;
import cybemex.project.voice.msg.RoomTempMsgObserver;

public final class RoomTempMsgDispatchRunnable implements Runnable {
    public final int kind;
    public final int boxType;
    public final int value;

    /**
     * The parameter order differs from the field order: the first two are the box type and the
     * value, and the third is the kind.
     */
    public RoomTempMsgDispatchRunnable(int i, int i2, int i3) {
        this.kind = i3;
        this.boxType = i;
        this.value = i2;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                ArrayList observers = RoomTempManager.observers;
                // The size is read once before the loop, so observers added during delivery are
                // not called in this pass.
                int size = observers.size();
                int i = 0;
                while (i < size) {
                    Object o = observers.get(i);
                    i++;
                    ((RoomTempMsgObserver) o).onReceiveTempMsgForBox(this.boxType, this.value);
                }
                return;
            }
            case 1: {
                ArrayList observers = RoomTempManager.observers;
                int size = observers.size();
                int i = 0;
                while (i < size) {
                    Object o = observers.get(i);
                    i++;
                    ((RoomTempMsgObserver) o).onReceiveTempMsgForBox(this.boxType, this.value);
                }
                return;
            }
            default: {
                ArrayList observers = RoomTempManager.observers;
                int size = observers.size();
                int i = 0;
                while (i < size) {
                    Object o = observers.get(i);
                    i++;
                    ((RoomTempMsgObserver) o).onReceiveTempMsgForBox(this.boxType, this.value);
                }
                return;
            }
        }
    }
}
