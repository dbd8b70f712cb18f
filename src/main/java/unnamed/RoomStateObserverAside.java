package unnamed;

import cybemex.project.fmroom.ui.FMMultiActionView;
import cybemex.project.fmroom.ui.FMMultiNoticeView;

/**
 * Cases 0, 1 of RoomStateObserver, moved aside: no caller constructs these kinds (callers build 2,
 * 3, 5, 9, 10, 11), and they call members that exist nowhere in that form (p, h).
 */
final class RoomStateObserverAside {
    private RoomStateObserverAside() {
    }

    void run() {
        switch (i) {
            case 0:
                FMMultiActionView.p((Boolean) obj);
                return;
            case 1:
                FMMultiNoticeView.h((Integer) obj);
                return;
        }
    }
}
