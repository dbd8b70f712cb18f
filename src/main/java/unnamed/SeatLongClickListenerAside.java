package unnamed;

import cybemex.project.voice.dialog.VoiceSeatDialog;

/**
 * Kind 1 of SeatLongClickListener, moved aside: callers construct kind 0 only (VideoViewUI), and
 * it calls VoiceSeatDialog.onSeatLongClick, which exists nowhere.
 */
final class SeatLongClickListenerAside {
    static boolean cases(int kind, android.view.View v) {
        switch (kind) {
            case 1:
                // The seat dialog's return value decides whether the long click is consumed.
                return VoiceSeatDialog.onSeatLongClick(v);
        }
        return false;
    }
}
