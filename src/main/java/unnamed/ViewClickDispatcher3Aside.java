package unnamed;

import com.cybemex.room_robsing.dialog.RobSingBusinessCardDialog;
import com.cybemex.room_robsing.dialog.RobSingSearchDialog;
import cybemex.project.common.activity.PersonalInfoActivity;
import cybemex.project.common.dialog.PersonalInfoDialog;
import cybemex.project.hig.sud.view.PeopleWarView;
import cybemex.project.music.musiccompany.component.MusicStockDisplayer;
import cybemex.project.spyroom.component.SpyRoomOperationView;
import cybemex.project.spyroom.element.SpyRoomChair;
import cybemex.project.voice.pk.PKControlView;
import cybemex.project.voice.pk.roompk.PKSelectDialog;

/**
 * Cases 0, 3-13, 19, 20 and 26-28 of ViewClickDispatcher3, moved aside: no caller constructs these
 * kinds (callers build 15-18, 21-23 and 25), and they call static click members
 * (onListenWordsClick, ignoreClick, onTableStatusClick11-16, onBanClick, onEmptyClick,
 * onContentClick, onStartClick ...) that exist nowhere.
 */
final class ViewClickDispatcher3Aside {
    private ViewClickDispatcher3Aside() {
    }

    void run() {
        switch (this.kind) {
            case 0:
                // Branches that take the view pass it on unchanged; the handler decides what to
                // read from it.
                MusicStockDisplayer.onListenWordsClick(view);
                return;
            case 3:
                PKControlView.ignoreClick(view);
                return;
            case 4:
                PKSelectDialog.ignoreClick(view);
                return;
            case 5:
                PeopleWarView.onHeadImageUrlClick(view);
                return;
            case 6:
                PeopleWarView.onTableStatusClick16(view);
                return;
            case 7:
                PeopleWarView.onHeadImageClick(view);
                return;
            case 8:
                PeopleWarView.onTableStatusClick11(view);
                return;
            case 9:
                PeopleWarView.onTableStatusClick12(view);
                return;
            case 10:
                PeopleWarView.onTableStatusClick14(view);
                return;
            case 11:
                PeopleWarView.onTableStatusClick15(view);
                return;
            case 12:
                PersonalInfoActivity.onBanClick(view);
                return;
            case 13:
                PersonalInfoDialog.ignoreClick(view);
                return;
            case 19:
                RobSingBusinessCardDialog.onEmptyClick(view);
                return;
            case 20:
                RobSingSearchDialog.onContentClick(view);
                return;
            case 26:
                SpyRoomChair.onEndSpeechClick(view);
                return;
            case 27:
                SpyRoomChair.onNameTextClick(view);
                return;
            case 28:
                SpyRoomOperationView.onStartClick(view);
                return;
        }
    }

    // The default branch of ViewClickDispatcher3, moved aside (un2): no caller constructs a kind
    // outside its cases (callers build 15-18, 21-23 and 25), and it calls
    // SpyRoomOperationView.sendEndSpeech, which exists nowhere.
    void runDefault() {
        switch (this.kind) {
            default:
                SpyRoomOperationView.sendEndSpeech(view);
                return;
        }
    }
}
