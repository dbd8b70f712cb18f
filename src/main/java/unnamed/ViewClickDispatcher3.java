package unnamed;

import android.util.TypedValue;
import android.view.View;

import com.garteria.RxToolKit;
import com.cybemex.room_robsing.dialog.RobSingBusinessCardDialog;
import com.cybemex.room_robsing.dialog.RobSingSearchDialog;
import com.swmansion.gesturehandler.react.RNGestureHandlerButtonViewManager;

import cybemex.project.common.activity.PersonalInfoActivity;
import cybemex.project.common.dialog.PersonalInfoDialog;
import cybemex.project.common.effect.EffectsUtils;
import cybemex.project.hig.bounty.adapter.RompetitionsAdapter;
import cybemex.project.hig.bounty.adapter.RompetitionsAdapterKnockout;
import cybemex.project.hig.sud.view.PeopleWarView;
import cybemex.project.music.musiccompany.MusicSubjectActivity;
import cybemex.project.music.musiccompany.component.MusicStockDisplayer;
import cybemex.project.spyroom.SpyRoomActivity;
import cybemex.project.spyroom.component.SpyRoomOperationView;
import cybemex.project.spyroom.element.SpyRoomChair;
import cybemex.project.voice.dialog.RedPacketSettingDialog;
import cybemex.project.voice.event.VoiceEvent;
import cybemex.project.voice.pk.PKControlView;
import cybemex.project.voice.pk.roompk.PKSelectDialog;

import org.greenrobot.eventbus.EventBus;

/**
 * A single click listener shared by many unrelated views. The kind is fixed at construction and
 * picks the handler, so each view must be given the constant that matches its action.
 */
public final class ViewClickDispatcher3 implements View.OnClickListener {
    public final int kind;

    public ViewClickDispatcher3(int kind) {
        this.kind = kind;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Any kind outside 0 to 28, including negative values, falls to the default branch and
        // sends the end-speech action. An unmapped constant therefore still does something.
        switch (this.kind) {
            case 0:
                // Branches that take the view pass it on unchanged; the handler decides what to
                // read from it.
                MusicStockDisplayer.onListenWordsClick(view);
                return;
            case 1:
                EventBus.getDefault().post(new MusicSubjectActivity.PopBackEvent());
                return;
            case 2:
                EventBus.getDefault().post(new MusicSubjectActivity.CustomSubjectEvent());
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
            case 14:
                TypedValue typedValue = RNGestureHandlerButtonViewManager.ButtonViewGroup.t;
                return;
            case 15:
                RedPacketSettingDialog.selectEveryoneRedPacket(view);
                return;
            case 16:
                RedPacketSettingDialog.selectUpseatRedPacket(view);
                return;
            case 17:
                RedPacketSettingDialog.selectNobodyRedPacket(view);
                return;
            case 18:
                // Ignores the clicked view and always posts the same fixed effect name.
                EffectsUtils.postRoomEffectConsoleView("show_emoji_magic");
                return;
            case 19:
                RobSingBusinessCardDialog.onEmptyClick(view);
                return;
            case 20:
                RobSingSearchDialog.onContentClick(view);
                return;
            case 21:
                break;
            case 22:
                int index = RompetitionsAdapter.defaultIndex;
                break;
            case 23:
                int knockoutIndex = RompetitionsAdapterKnockout.defaultIndex;
                return;
            case 24:
                // Posted without the view, so every view bound to kind 24 raises the same wedding
                // event, whichever view was clicked.
                RxToolKit.post(new VoiceEvent.OnWeddingEvent());
                return;
            case 25:
                int code = SpyRoomActivity.DEFAULT_CODE;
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
            default:
                SpyRoomOperationView.sendEndSpeech(view);
                return;
        }
    }

    private final void handleClick(View view) {
    }
}
