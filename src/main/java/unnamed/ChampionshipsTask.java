/*
 * Runs one of two actions on a championships fragment, chosen by the mode given at construction.
 * One asks for record-audio permission for the fragment's current room; the other scrolls the
 * fragment to its bottom.
 */
package unnamed;

import cybemex.project.chat.utils.BluetoothPermissionUtil;
import cybemex.project.common.engine.context.IRoomContext;
import cybemex.project.hig.championships.fragment.ChampionshipsFragment;

public final class ChampionshipsTask implements Runnable {

    // Selects which fragment action run() performs.
    public final int mode;

    public final ChampionshipsFragment fragment;

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                ChampionshipsFragment fragment = this.fragment;
                IRoomContext sudRoomContext = fragment.sudRoomContext;
                // If there is no room context or no room id, no permission request is made and the
                // task does nothing.
                if (sudRoomContext != null) {
                    String roomId = sudRoomContext.getRoomId();
                    if (roomId != null) {
                        // The room id read here goes, together with the fragment and selector 20,
                        // into the callback given to the permission utility.
                        BluetoothPermissionUtil.requestRecordAudioPermission(fragment.getActivity(), new SwitchedCallback(20, fragment, roomId));
                    }
                }
                break;
            }
            // Mode 1 and every other mode both scroll to the bottom, so the two branches behave
            // the same.
            case 1: {
                this.fragment.scrollToBottom();
                break;
            }
            default: {
                this.fragment.scrollToBottom();
                break;
            }
        }
    }

    public ChampionshipsTask(ChampionshipsFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }
}
