package unnamed;

import android.view.KeyEvent;
import android.view.View;

import cybemex.norlevik.dialog.FlightQuitDialog;
import cybemex.norlevik.dialog.FlightUserDialog;
import cybemex.project.common.exhibition.gift.wall.GiftWallCollectRewardInfDialog;
import cybemex.project.common.exhibition.gift.wall.GiftWallItemDialog;
import cybemex.project.voice.wedding.dialog.GoldenWeddingDateSelectionDialog;
import cybemex.project.music.musiccompany.dialog.InviteChorusDialog;
import cybemex.project.voice.video.dialog.IptvChannelDialog;
import cybemex.project.music.musiccompany.dialog.KTVOverDialog;
import cybemex.project.music.musiccompany.dialog.KtvLyricsDialog;
import cybemex.project.music.musiccompany.dialog.MusicRoomControlDialog;
import cybemex.relationship.dailogfragment.NexusRelationDailog;
import cybemex.project.voice.packet.dialog.PacketGetDialog;
import cybemex.project.voice.packet.dialog.PacketGetResultDialog;
import cybemex.project.voice.packet.dialog.PacketInfoDialog;
import cybemex.project.voice.packet.dialog.PacketResultInfoDialog;
import cybemex.project.voice.packet.dialog.PacketSelectDialog;
import cybemex.project.voice.packet.dialog.PacketSendDialog;
import cybemex.project.voice.packet.dialog.PacketTimeSelectDialog;
import cybemex.project.voice.wedding.dialog.PromptTimeSelectionDialog;
import cybemex.relationship.dailogfragment.RelationshipDurationDailog;

/**
 * Cases 5, 6, 8, 9, 11, 12, 14, 15, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26, 27, 28 of
 * DialogKeyListener3, moved aside: no caller constructs these kinds, and each calls a static key
 * handler of its dialog that exists nowhere in the program (FlightQuitDialog, FlightUserDialog,
 * GiftWallCollectRewardInfDialog, GiftWallItemDialog, GoldenWeddingDateSelectionDialog,
 * InviteChorusDialog, IptvChannelDialog, KTVOverDialog, KtvLyricsDialog, MusicRoomControlDialog,
 * NexusRelationDailog, PacketGetDialog, PacketGetResultDialog, PacketInfoDialog,
 * PacketResultInfoDialog, PacketSelectDialog, PacketSendDialog, PacketTimeSelectDialog,
 * PromptTimeSelectionDialog, RelationshipDurationDailog).
 */
final class DialogKeyListener3Aside {
    static boolean case5(int caseIndex, View view, int keyCode, KeyEvent keyEvent) {
        switch (this.caseIndex) {
            case 5:
                return FlightQuitDialog.onDialogKey((FlightQuitDialog) this.target, view, keyCode, keyEvent);
        }
        return false;
    }

    static boolean case6(int caseIndex, View view, int keyCode, KeyEvent keyEvent) {
        switch (this.caseIndex) {
            case 6:
                return FlightUserDialog.onDialogKey((FlightUserDialog) this.target, view, keyCode, keyEvent);
        }
        return false;
    }

    static boolean case8(int caseIndex, View view, int keyCode, KeyEvent keyEvent) {
        switch (this.caseIndex) {
            case 8:
                return GiftWallCollectRewardInfDialog.onKeyBack((GiftWallCollectRewardInfDialog) this.target, view, keyCode, keyEvent);
        }
        return false;
    }

    static boolean case9(int caseIndex, View view, int keyCode, KeyEvent keyEvent) {
        switch (this.caseIndex) {
            case 9:
                return GiftWallItemDialog.onBackKey((GiftWallItemDialog) this.target, view, keyCode, keyEvent);
        }
        return false;
    }

    static boolean case11(int caseIndex, View view, int keyCode, KeyEvent keyEvent) {
        switch (this.caseIndex) {
            case 11:
                return GoldenWeddingDateSelectionDialog.onDialogKey((GoldenWeddingDateSelectionDialog) this.target, view, keyCode, keyEvent);
        }
        return false;
    }

    static boolean case12(int caseIndex, View view, int keyCode, KeyEvent keyEvent) {
        switch (this.caseIndex) {
            case 12:
                return InviteChorusDialog.onBackKey((InviteChorusDialog) this.target, view, keyCode, keyEvent);
        }
        return false;
    }

    static boolean case14(int caseIndex, View view, int keyCode, KeyEvent keyEvent) {
        switch (this.caseIndex) {
            case 14:
                return IptvChannelDialog.onBackKeyPressed((IptvChannelDialog) this.target, view, keyCode, keyEvent);
        }
        return false;
    }

    static boolean case15(int caseIndex, View view, int keyCode, KeyEvent keyEvent) {
        switch (this.caseIndex) {
            case 15:
                return KTVOverDialog.onBackKey((KTVOverDialog) this.target, view, keyCode, keyEvent);
        }
        return false;
    }

    static boolean case17(int caseIndex, View view, int keyCode, KeyEvent keyEvent) {
        switch (this.caseIndex) {
            case 17:
                return KtvLyricsDialog.onBackKey((KtvLyricsDialog) this.target, view, keyCode, keyEvent);
        }
        return false;
    }

    static boolean case18(int caseIndex, View view, int keyCode, KeyEvent keyEvent) {
        switch (this.caseIndex) {
            case 18:
                return MusicRoomControlDialog.onDialogKeyEvent((MusicRoomControlDialog) this.target, view, keyCode, keyEvent);
        }
        return false;
    }

    static boolean case19(int caseIndex, View view, int keyCode, KeyEvent keyEvent) {
        switch (this.caseIndex) {
            case 19:
                return NexusRelationDailog.onBackKey((NexusRelationDailog) this.target, view, keyCode, keyEvent);
        }
        return false;
    }

    static boolean case20(int caseIndex, View view, int keyCode, KeyEvent keyEvent) {
        switch (this.caseIndex) {
            case 20:
                return PacketGetDialog.onKeyDown((PacketGetDialog) this.target, view, keyCode, keyEvent);
        }
        return false;
    }

    static boolean case21(int caseIndex, View view, int keyCode, KeyEvent keyEvent) {
        switch (this.caseIndex) {
            case 21:
                return PacketGetResultDialog.onKeyDown((PacketGetResultDialog) this.target, view, keyCode, keyEvent);
        }
        return false;
    }

    static boolean case22(int caseIndex, View view, int keyCode, KeyEvent keyEvent) {
        switch (this.caseIndex) {
            case 22:
                return PacketInfoDialog.onKeyDown((PacketInfoDialog) this.target, view, keyCode, keyEvent);
        }
        return false;
    }

    static boolean case23(int caseIndex, View view, int keyCode, KeyEvent keyEvent) {
        switch (this.caseIndex) {
            case 23:
                return PacketResultInfoDialog.handleBackKey((PacketResultInfoDialog) this.target, view, keyCode, keyEvent);
        }
        return false;
    }

    static boolean case24(int caseIndex, View view, int keyCode, KeyEvent keyEvent) {
        switch (this.caseIndex) {
            case 24:
                return PacketSelectDialog.handleBackKey((PacketSelectDialog) this.target, view, keyCode, keyEvent);
        }
        return false;
    }

    static boolean case25(int caseIndex, View view, int keyCode, KeyEvent keyEvent) {
        switch (this.caseIndex) {
            case 25:
                return PacketSendDialog.onBackKeyPressed((PacketSendDialog) this.target, view, keyCode, keyEvent);
        }
        return false;
    }

    static boolean case26(int caseIndex, View view, int keyCode, KeyEvent keyEvent) {
        switch (this.caseIndex) {
            case 26:
                return PacketTimeSelectDialog.dispatchKeyDismiss((PacketTimeSelectDialog) this.target, view, keyCode, keyEvent);
        }
        return false;
    }

    static boolean case27(int caseIndex, View view, int keyCode, KeyEvent keyEvent) {
        switch (this.caseIndex) {
            case 27:
                return PromptTimeSelectionDialog.handleKeyEvent((PromptTimeSelectionDialog) this.target, view, keyCode, keyEvent);
        }
        return false;
    }

    static boolean case28(int caseIndex, View view, int keyCode, KeyEvent keyEvent) {
        switch (this.caseIndex) {
            case 28:
                return RelationshipDurationDailog.onBackKey((RelationshipDurationDailog) this.target, view, keyCode, keyEvent);
        }
        return false;
    }
}
