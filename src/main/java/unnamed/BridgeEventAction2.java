/*
 * Dispatches bus events by a fixed kind code. Kinds 0 and 1 pass gift and card game wrapper events
 * to static handlers on the voice slide activity. Kinds 2 and 3 parse a bridge event's parameters
 * as JSON and report the adjust code they carry, and they differ only in the log tag. Any other
 * kind does nothing.
 */
package unnamed;

import com.garteria.PLog;
import com.mirezo.action.Action;

import cybemex.project.common.exhibition.card.CardEvent;
import cybemex.project.common.exhibition.gift.GiftEvent;
import cybemex.project.common.model.ServerMessageEvent;
import cybemex.project.common.reporter.ApplicationReporter;
import cybemex.project.common.reporter.ApplicationReporterResult;
import cybemex.project.common.tool.GsonParser;
import cybemex.project.common.union.UnifiedBridgeEvent;
import cybemex.project.common.web.WebViewActivity;
import cybemex.project.common.web.WebViewSingleInstanceActivity;
import cybemex.project.voice.activity.VoiceSlideActivity;
import cybemex.werewolf.WereWolfRoomContext;
import cybemex.werewolf.blood.model.AvalonServerMessageEvent;
import cybemex.werewolf.model.WereWolfGameMember;

public final class BridgeEventAction2 implements Action {
    public final int kind;

    public BridgeEventAction2(int kind) {
        this.kind = kind;
    }

    @Override
    public final void func(Object obj) {
        switch (kind) {
            case 0:
                VoiceSlideActivity.onGiftForGameEvent((GiftEvent.GiftForGameWrapperEvent) obj);
                return;
            case 1:
                VoiceSlideActivity.onCardForGameEvent((CardEvent.CardForGameWrapperEvent) obj);
                return;
            case 2:
                // The model's params are turned into a string and parsed with the shared Gson into
                // an ApplicationReporterResult. Only its adjustCode field is reported, and a
                // malformed payload would throw from fromJson.
                UnifiedBridgeEvent event = (UnifiedBridgeEvent) obj;

                PLog.logInfo("WebViewActivity", "initHandler: " + event);
                ApplicationReporter.report(GsonParser.getGson().fromJson(event.getModel().params.toString(), ApplicationReporterResult.class).adjustCode);
                break;

            case 3:
                UnifiedBridgeEvent event2 = (UnifiedBridgeEvent) obj;

                PLog.logInfo("WebViewSingleInstanceActivity", "initHandler: " + event2);
                ApplicationReporter.report(GsonParser.getGson().fromJson(event2.getModel().params.toString(), ApplicationReporterResult.class).adjustCode);
                return;
        }
    }
}
