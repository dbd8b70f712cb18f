package unnamed;

import cybemex.project.common.dialog.PersonalInfoDialog;
import cybemex.project.hig.battle.dialog.BattleLobbyInviteFriendDialog;
import cybemex.project.voice.dj.viewmodel.DiscoMusicLocal;
import cybemex.project.voice.wedding.dialog.ChooseMasterCeremoniesDialog;

import cybemex.werewolf.model.AvalonMessageList;

/**
 * Modes 0, 1 and 11 of MultiCaseComparator, moved aside: no caller constructs these modes (callers
 * construct 7-9, 14 and 18), and they call AvalonMessageList and React Native's shrunk
 * com.facebook.react.modules.core.a_2, which exist nowhere in the program.
 */
final class MultiCaseComparatorAside {
    int cases(int kind, Object target, Object p0, Object p1) {
        switch (kind) {
            case 0: {
                return AvalonMessageList.compareMessages((Function2Dispatcher) target, p0, p1);
            }
            case 1: {
                return AvalonMessageList.compareMessageEntries((Function2Dispatcher) target, p0, p1);
            }
            case 11: {
                return ((Number)((com.facebook.react.modules.core.a_2)target).invoke(p0, p1)).intValue();
            }
        }
        return 0;
    }

    // Cases 2, 3, 4, 5, 13 of MultiCaseComparator, moved aside: no caller constructs these kinds
    // (callers build 7, 8, 9, 14, 18), and they call members that exist nowhere in that form
    // (compareFriends, compareMembers, compareMusic, compareMusicEntries, compareInfoItems).
    void run1() {
        switch (this.mode) {
            case 2: {
                return  BattleLobbyInviteFriendDialog.compareFriends((Function2Dispatcher) this.target, p0, p1);
            }
            case 3: {
                return ChooseMasterCeremoniesDialog.compareMembers((Function2Dispatcher) this.target, p0, p1);
            }
            case 4: {
                return DiscoMusicLocal.compareMusic((Function2Dispatcher) this.target, p0, p1);
            }
            case 5: {
                return DiscoMusicLocal.compareMusicEntries((Function2Dispatcher) this.target, p0, p1);
            }
            case 13: {
                return PersonalInfoDialog.compareInfoItems((Function2Dispatcher)this.target, p0, p1);
            }
        }
    }
}
