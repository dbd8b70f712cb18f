/*
 * A single click-listener class whose constructor kind decides what a click does. A click may post
 * an event to the default EventBus or to the app's Rx bus, select a red-packet option using the
 * clicked view, or request an emoji-magic effect in the room effect console. Events posted here
 * carry no data from the view.
 */
package unnamed;

import android.util.TypedValue;
import android.view.View;

import com.garteria.RxToolKit;
import com.swmansion.gesturehandler.react.RNGestureHandlerButtonViewManager;

import cybemex.project.common.effect.EffectsUtils;
import cybemex.project.hig.bounty.adapter.RompetitionsAdapter;
import cybemex.project.hig.bounty.adapter.RompetitionsAdapterKnockout;
import cybemex.project.music.musiccompany.MusicSubjectActivity;
import cybemex.project.spyroom.SpyRoomActivity;
import cybemex.project.voice.dialog.RedPacketSettingDialog;
import cybemex.project.voice.event.VoiceEvent;

import org.greenrobot.eventbus.EventBus;

public final class ViewClickDispatcher3 implements View.OnClickListener {
    /**
     * Actions occur for kinds 1, 2, 15 to 18 and 24; kinds 21 to 23 and 25 reach branches that do
     * nothing.
     */
    public final int kind;

    public ViewClickDispatcher3(int kind) {
        this.kind = kind;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // A kind without a case here does nothing. The kinds that no caller constructs, and the
        // default branch, stand in ViewClickDispatcher3Aside.
        switch (this.kind) {
            case 1:
                // The event has no payload, so subscribers learn only that a click happened.
                EventBus.getDefault().post(new MusicSubjectActivity.PopBackEvent());
                return;
            case 2:
                EventBus.getDefault().post(new MusicSubjectActivity.CustomSubjectEvent());
                return;
            case 14:
                TypedValue typedValue = RNGestureHandlerButtonViewManager.ButtonViewGroup.t;
                return;
            case 15:
                // Each of the three red-packet choices passes the clicked view itself to the
                // dialog's static selector.
                RedPacketSettingDialog.selectEveryoneRedPacket(view);
                return;
            case 16:
                RedPacketSettingDialog.selectUpseatRedPacket(view);
                return;
            case 17:
                RedPacketSettingDialog.selectNobodyRedPacket(view);
                return;
            case 18:
                // The fixed string names the effect the room effect console is asked to show.
                EffectsUtils.postRoomEffectConsoleView("show_emoji_magic");
                return;
            case 21:
                break;
            case 22:
                break;
            case 23:
                return;
            case 24:
                // Unlike kinds 1 and 2, this event goes through the Rx bus, not EventBus, so it
                // reaches only that bus's subscribers.
                RxToolKit.post(new VoiceEvent.OnWeddingEvent());
                return;
            case 25:
                return;
        }
    }

    private final void handleClick(View view) {
    }
}
