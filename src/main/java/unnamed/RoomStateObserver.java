/*
 * Pushes observed room values into voice room config, global user state or event buses, with the
 * kind set at construction deciding which value is expected and where it goes. Every branch casts
 * the value first, so a value of the wrong type throws ClassCastException.
 */
package unnamed;

import androidx.lifecycle.Observer;

import com.garteria.RxToolKit;
import com.nornedex.GlobalUserState;

import java.util.List;

import kotlin.jvm.functions.Function1;

import cybemex.project.common.effect.event.RoomEffectEvent;
import cybemex.project.fmroom.FMRoomActivity;
import cybemex.project.fmroom.event.FMEvent;
import cybemex.project.music.activity.MusicActivity;
import cybemex.project.music.activity.MusicListAddActivity;
import cybemex.project.music.entity.MusicListInfo;
import cybemex.project.music.entity.MusicOptionEntity;
import cybemex.project.voice.config.VoiceRoomConfig;

import org.greenrobot.eventbus.EventBus;

public final class RoomStateObserver implements Observer {

    public final int kind;

    public RoomStateObserver(int i) {
        this.kind = i;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        int i = this.kind;
        // Kinds 0, 1, 3 and any kind without its own case set the room title; kinds 2 and 10 both
        // store the password.
        switch (i) {
            case 2:
                String str = (String) obj;
                // VoiceRoomConfig gets the password as is, null included, but GlobalUserState gets
                // an empty string in place of null.
                VoiceRoomConfig.setPsw(str);
                GlobalUserState globalState = GlobalUserState.INSTANCE;
                if (str == null) {
                    str = "";
                }
                globalState.setPassword(str);
                return;
            case 3:
                VoiceRoomConfig.setRoomTitle((String) obj);
                return;
            case 4:
                MusicListInfo musicListInfo = (MusicListInfo) obj;
                return;
            case 5:
                MusicOptionEntity musicOptionEntity = (MusicOptionEntity) obj;
                // Only a non-null entity reporting success posts MusicCountUpdate, with its count
                // and update time, on EventBus.
                if (musicOptionEntity != null && musicOptionEntity.getSuccess()) {
                    EventBus.getDefault().post(new FMEvent.MusicCountUpdate(musicOptionEntity.getCount(), musicOptionEntity.getUpdate_time()));
                    return;
                }
                return;
            case 6:
                MusicListInfo musicListInfo2 = (MusicListInfo) obj;
                return;
            case 7:
                MusicOptionEntity musicOptionEntity2 = (MusicOptionEntity) obj;
                return;
            case 8:
                List list = (List) obj;
                return;
            case 9:
                Integer num = (Integer) obj;
                // A null level is sent as 0; the level event goes out on RxToolKit, not EventBus.
                int intValue = num != null ? num.intValue() : 0;
                RoomEffectEvent.UpdateRoomLevel updateRoomLevel = new RoomEffectEvent.UpdateRoomLevel();
                updateRoomLevel.mRoomLevel = intValue;
                RxToolKit.post(updateRoomLevel);
                return;
            case 10:
                String str2 = (String) obj;
                // Same as kind 2: null reaches VoiceRoomConfig unchanged and GlobalUserState as an
                // empty string.
                VoiceRoomConfig.setPsw(str2);
                GlobalUserState globalState2 = GlobalUserState.INSTANCE;
                if (str2 == null) {
                    str2 = "";
                }
                globalState2.setPassword(str2);
                return;
            default:
                VoiceRoomConfig.setRoomTitle((String) obj);
                return;
        }
    }

    public RoomStateObserver(int i, Function1 function) {
        this.kind = i;
    }
}
