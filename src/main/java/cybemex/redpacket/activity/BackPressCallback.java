/*
 * Back presses go to the host's showNextPacket, which shows the next queued packet or closes the
 * screen.
 */
package cybemex.redpacket.activity;

import androidx.activity.OnBackPressedCallback;

class BackPressCallback extends OnBackPressedCallback {
    final RedPacketActivity host;

    public BackPressCallback(RedPacketActivity activity) {
        super(true);
        host = activity;
    }

    @Override
    public final void handleOnBackPressed() {
        host.showNextPacket();
    }
}
