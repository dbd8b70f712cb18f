package unnamed;

import android.view.KeyEvent;
import android.view.View;

import cybemex.project.voice.wedding.dialog.ReweddingGrabDialog;
import cybemex.project.voice.wedding.dialog.ReweddingGrabResultDialog;
import com.cybemex.room_robsing.dialog.RobSingFastMessageDialog;
import com.cybemex.room_robsing.dialog.RobSingQuitDialog;
import com.cybemex.room_robsing.dialog.RobSingRankingDialog;
import com.cybemex.room_robsing.dialog.RobSingRoomTypeDialog;
import com.cybemex.room_robsing.dialog.RobSingSettingDialog;
import cybemex.project.common.dialog.RoomDecrateDialog;
import cybemex.project.voice.wedding.dialog.RoomWeddingRingDialog;
import cybemex.project.voice.dialog.RoomWelcomeSetDialog;
import cybemex.project.common.seatapply.dialog.SeatApplyDialog;
import cybemex.project.spyroom.dialog.SpyRoomPlayerDialog;
import cybemex.project.voice.video.dialog.VideoHouseOwnerDialog;
import cybemex.project.voice.video.dialog.VideoListDialog;
import cybemex.project.voice.video.dialog.VidoeLibrarySourceDialog;

/**
 * Cases 0, 1, 4, 7, 8, 10, 12, 13, 16, 17, 18, 22, 25, 26, 28 of DialogKeyListener, moved aside:
 * no caller constructs these kinds, and each calls a static key handler of its dialog that exists
 * nowhere in the program (ReweddingGrabDialog, ReweddingGrabResultDialog,
 * RobSingFastMessageDialog, RobSingQuitDialog, RobSingRankingDialog, RobSingRoomTypeDialog,
 * RobSingSettingDialog, RoomDecrateDialog, RoomWeddingRingDialog, RoomWelcomeSetDialog,
 * SeatApplyDialog, SpyRoomPlayerDialog, VideoHouseOwnerDialog, VideoListDialog,
 * VidoeLibrarySourceDialog).
 */
final class DialogKeyListenerAside {
    static boolean case0(int mode, Object target, View view, int i, KeyEvent event) {
        switch (mode) {
            case 0:
                // Each handler gets the view, key code and event unchanged. Its boolean return
                // tells the view whether the key was consumed.
                return ReweddingGrabDialog.handleKeyEvent((ReweddingGrabDialog) target, view, i, event);
        }
        return false;
    }

    static boolean case1(int mode, Object target, View view, int i, KeyEvent event) {
        switch (mode) {
            case 1:
                return ReweddingGrabResultDialog.handleKeyEvent((ReweddingGrabResultDialog) target, view, i, event);
        }
        return false;
    }

    static boolean case4(int mode, Object target, View view, int i, KeyEvent event) {
        switch (mode) {
            case 4:
                return RobSingFastMessageDialog.handleBackKey((RobSingFastMessageDialog) target, view, i, event);
        }
        return false;
    }

    static boolean case7(int mode, Object target, View view, int i, KeyEvent event) {
        switch (mode) {
            case 7:
                return RobSingQuitDialog.onKeyBack((RobSingQuitDialog) target, view, i, event);
        }
        return false;
    }

    static boolean case8(int mode, Object target, View view, int i, KeyEvent event) {
        switch (mode) {
            case 8:
                return RobSingRankingDialog.onKeyBack((RobSingRankingDialog) target, view, i, event);
        }
        return false;
    }

    static boolean case10(int mode, Object target, View view, int i, KeyEvent event) {
        switch (mode) {
            case 10:
                return RobSingRoomTypeDialog.handleBackKey((RobSingRoomTypeDialog) target, view, i, event);
        }
        return false;
    }

    static boolean case12(int mode, Object target, View view, int i, KeyEvent event) {
        switch (mode) {
            case 12:
                return RobSingSettingDialog.onBackKeyPressed((RobSingSettingDialog) target, view, i, event);
        }
        return false;
    }

    static boolean case13(int mode, Object target, View view, int i, KeyEvent event) {
        switch (mode) {
            case 13:
                return RoomDecrateDialog.onBackKey((RoomDecrateDialog) target, view, i, event);
        }
        return false;
    }

    static boolean case16(int mode, Object target, View view, int i, KeyEvent event) {
        switch (mode) {
            case 16:
                return RoomWeddingRingDialog.onBackKey((RoomWeddingRingDialog) target, view, i, event);
        }
        return false;
    }

    static boolean case17(int mode, Object target, View view, int i, KeyEvent event) {
        switch (mode) {
            case 17:
                return RoomWelcomeSetDialog.onBackKey((RoomWelcomeSetDialog) target, view, i, event);
        }
        return false;
    }

    static boolean case18(int mode, Object target, View view, int i, KeyEvent event) {
        switch (mode) {
            case 18:
                return SeatApplyDialog.onBackKey((SeatApplyDialog) target, view, i, event);
        }
        return false;
    }

    static boolean case22(int mode, Object target, View view, int i, KeyEvent event) {
        switch (mode) {
            case 22:
                return SpyRoomPlayerDialog.onBackKey((SpyRoomPlayerDialog) target, view, i, event);
        }
        return false;
    }

    static boolean case25(int mode, Object target, View view, int i, KeyEvent event) {
        switch (mode) {
            case 25:
                return VideoHouseOwnerDialog.onBackKey((VideoHouseOwnerDialog) target, view, i, event);
        }
        return false;
    }

    static boolean case26(int mode, Object target, View view, int i, KeyEvent event) {
        switch (mode) {
            case 26:
                return VideoListDialog.onBackKey((VideoListDialog) target, view, i, event);
        }
        return false;
    }

    static boolean case28(int mode, Object target, View view, int i, KeyEvent event) {
        switch (mode) {
            case 28:
                return VidoeLibrarySourceDialog.onBackKey((VidoeLibrarySourceDialog) target, view, i, event);
        }
        return false;
    }
}
