/*
 * Enters a voice room on one of two engines, picking GME or RTC by the context's useGme flag when
 * the task runs. Both paths receive the same WrapEnterCallback, built from the caller's callback,
 * diagnostics and RTC manager, so result handling is shared. For GME, room settings come from the
 * server message, with fixed fallbacks when it is null. For RTC only the room id is passed. If the
 * chosen manager is null, no room is entered and the callback is not handed to any engine.
 */
package unnamed;

import cybemex.project.common.engine.BattleAudioDiagnostics;
import cybemex.project.common.engine.gme.GMEEnterCallback;
import cybemex.project.common.engine.gme.GmeEngineConfig;
import cybemex.project.common.engine.gme.GmeEngineManager;
import cybemex.project.common.engine.ktvapi.RtcVoiceManager;
import cybemex.project.common.model.EnterRoomResult;
import cybemex.project.hig.battle.context.GmeOrRtcVoiceContext;
import cybemex.project.hig.battle.context.GmeOrRtcVoiceContext.WrapEnterCallback;
import cybemex.project.store.StoreUtils;

public final class GmeRoomEnterTask implements Runnable {
    public final GMEEnterCallback enterCallback;
    public final BattleAudioDiagnostics diagnostics;
    public final String roomId;
    public final EnterRoomResult.RoomServerMessage serverMessage;
    public final boolean useEmptyToken;
    public final GmeOrRtcVoiceContext voiceContext;
    public final RtcVoiceManager rtcVoiceManager;

    public GmeRoomEnterTask(GmeOrRtcVoiceContext gmeOrRtcVoiceContext, GMEEnterCallback gMEEnterCallback, BattleAudioDiagnostics battleAudioDiagnostics, RtcVoiceManager rtcVoiceManager, String str, EnterRoomResult.RoomServerMessage roomServerMessage, boolean z) {
        this.voiceContext = gmeOrRtcVoiceContext;
        this.enterCallback = gMEEnterCallback;
        this.diagnostics = battleAudioDiagnostics;
        this.rtcVoiceManager = rtcVoiceManager;
        this.roomId = str;
        this.serverMessage = roomServerMessage;
        this.useEmptyToken = z;
    }

    @Override
    public final void run() {
        GmeOrRtcVoiceContext gmeOrRtcVoiceContext = this.voiceContext;
        WrapEnterCallback wrappedCallback = gmeOrRtcVoiceContext.new WrapEnterCallback(this.enterCallback, this.diagnostics, this.rtcVoiceManager);
        if (gmeOrRtcVoiceContext.useGme) {
            GmeEngineConfig gmeEngineConfig = new GmeEngineConfig();
            gmeEngineConfig.roomId = this.roomId;
            boolean z = true;
            EnterRoomResult.RoomServerMessage roomServerMessage = this.serverMessage;
            // With no server message the room type falls back to 3.
            gmeEngineConfig.roomType = roomServerMessage != null ? roomServerMessage.quality : 3;
            gmeEngineConfig.maxMixCount = 10;
            // forMedia works as follows. A nonzero stored audio type decides alone, through
            // isAudioTypeTwo. With stored type 0, forMedia is true only when a server message
            // exists and its sound_type is 1. For example, stored type 0 and sound_type 2 gives
            // false.
            if (StoreUtils.getAudioType() != 0) {
                z = StoreUtils.isAudioTypeTwo();
            } else if (roomServerMessage == null || roomServerMessage.sound_type != 1) {
                z = false;
            }
            gmeEngineConfig.forMedia = z;
            // useEmptyToken replaces both tokens with an empty string. Otherwise the tokens come
            // from the server message, or are null without one.
            gmeEngineConfig.scene = this.useEmptyToken ? "" : roomServerMessage != null ? roomServerMessage.gme_token : null;
            gmeEngineConfig.extraInfo = this.useEmptyToken ? "" : roomServerMessage != null ? roomServerMessage.gme_token_v3 : null;
            // GME 3.0 mode needs a server message whose gme_version is exactly 3. A null message
            // gives false.
            gmeEngineConfig.isGme30 = roomServerMessage != null && roomServerMessage.gme_version == 3;
            gmeEngineConfig.enableHeadset = true;
            GmeEngineManager gmeEngineManager = gmeOrRtcVoiceContext.gmeManager;
            if (gmeEngineManager != null) {
                gmeEngineManager.enterRoom(gmeEngineConfig, wrappedCallback);
            }
        } else {
            RtcVoiceManager rtcVoiceManager = gmeOrRtcVoiceContext.rtcManager;
            if (rtcVoiceManager != null) {
                rtcVoiceManager.initRtc(this.roomId, true, wrappedCallback);
            }
        }
    }
}
