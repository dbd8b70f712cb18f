/*
 * A Runnable that fans one temporary room chat message out to every observer registered in
 * RoomTempManager. Mode 0 takes the dialog path; any other mode takes the conversation list path.
 * The list path turns the chat into a summary string and stamps it with the current time. Mode 1
 * also consults a manager flag, while later modes always pass true.
 */
package unnamed;

import com.garteria.PLog;

import java.util.ArrayList;
import java.util.Date;

import cybemex.project.common.model.EnterRoomResult;
import cybemex.project.common.model.action.ServerActionChat;
import cybemex.project.voice.msg.RoomTempManager;
import cybemex.project.voice.msg.RoomTempMsgObserver;

public final class RoomTempMessageTask implements Runnable {

    public final int mode;

    public final EnterRoomResult.EnterRoomUserItem item;
    public final EnterRoomResult.EnterRoomUserItem otherItem;
    public final ServerActionChat chat;

    public RoomTempMessageTask(EnterRoomResult.EnterRoomUserItem enterRoomUserItem, EnterRoomResult.EnterRoomUserItem enterRoomUserItem1, ServerActionChat serverActionChat, int mode) {
        this.mode = mode;
        this.item = enterRoomUserItem;
        this.otherItem = enterRoomUserItem1;
        this.chat = serverActionChat;
    }

    @Override
    public final void run() {
        ArrayList observers = RoomTempManager.observers;
        // The size is read once before looping, so an observer added during delivery is not called
        // in this run.
        int size = observers.size();
        switch (this.mode) {
            case 0:
                for (int i = 0; i < size; i++) {
                    RoomTempMsgObserver observer = (RoomTempMsgObserver) observers.get(i);
                    observer.onReceiveTempMsgForDialog(this.item, this.otherItem, this.chat);
                    // The log line follows each observer call, so it is written once per observer.
                    PLog.log("RoomTempMsg", "it.onReceiveTempMsgForDialog(" + this.item + ", " + this.otherItem + ", " + this.chat + ")");
                }
                return;
            case 1:
                for (int i = 0; i < size; i++) {
                    RoomTempMsgObserver observer = (RoomTempMsgObserver) observers.get(i);
                    // the flag decides the fifth argument passed to the observer
                    if (RoomTempManager.hasFlag(64)) {
                        // The flag is checked again for each observer. With flag 64 set, each
                        // observer gets false as the fifth argument, otherwise true, and the last
                        // argument is true in both cases.
                        observer.onReceiveTempMsgForConversionList(this.item, this.otherItem, RoomTempManager.getChatSummary(this.chat), new Date(), false, true);
                        continue;
                    }
                    observer.onReceiveTempMsgForConversionList(this.item, this.otherItem, RoomTempManager.getChatSummary(this.chat), new Date(), true, true);
                }
                return;
            default:
                for (int i = 0; i < size; i++) {
                    RoomTempMsgObserver observer = (RoomTempMsgObserver) observers.get(i);
                    String text = RoomTempManager.getChatSummary(this.chat);
                    // Each observer gets its own summary and Date, so timestamps can differ across
                    // observers by the time the loop takes.
                    Date date = new Date();
                    observer.onReceiveTempMsgForConversionList(this.item, this.otherItem, text, date, true, true);
                }
                return;
        }
    }
}
