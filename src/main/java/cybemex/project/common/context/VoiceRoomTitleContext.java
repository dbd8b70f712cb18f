/*
 * Gives IRoomEditContentContext defaults for editing a voice room name: single-line input capped
 * at 15, plus title and hint strings loaded from resources. Implementers supply only initInputText
 * and onSaveListener.
 */
package cybemex.project.common.context;

import com.R;

import cybemex.project.common.utils.MessageUtils;

public interface VoiceRoomTitleContext extends IRoomEditContentContext {
    @Override
    default IRoomColorDecor getColorDecor() {
        return new VoiceRoomColorDecor();
    }

    @Override
    default IRoomInputDecor getEditDecor() {
        return new RoomTitleInputDecor();
    }

    @Override
    default String getInputHint() {
        return MessageUtils.getString(R.string.str_voice_name_hint);
    }

    @Override
    default String getTitle() {
        return MessageUtils.getString(R.string.str_voice_room_setting_name);
    }
}
