/*
 * Gives werewolf rooms default values for an edit-content screen: a color decor, a notice input
 * decor, a title and an input hint.
 */
package cybemex.werewolf.context;

import com.R;

import cybemex.project.common.context.IRoomColorDecor;
import cybemex.project.common.context.IRoomEditContentContext;
import cybemex.project.common.context.IRoomInputDecor;
import cybemex.project.common.context.RoomNoticeInputDecor;
import cybemex.project.common.utils.MessageUtils;

public interface WerewolfRoomNoticeContext extends IRoomEditContentContext {

    @Override
    default IRoomColorDecor getColorDecor() {
        // A new decor object is created on each call, so two calls never return the same instance.
        return new WerewolfRoomColorDecor();
    }

    @Override
    default IRoomInputDecor getEditDecor() {
        return new RoomNoticeInputDecor();
    }

    @Override
    default String getTitle() {
        // The title comes from com.calmelix.R and the hint from com.R, two separate resource
        // classes.
        return MessageUtils.getString(com.calmelix.R.string.string_werewolf_setting_room_call);
    }

    @Override
    default String getInputHint() {
        // The hint is read from resources on each call, so it follows the current locale.
        return MessageUtils.getString(R.string.str_voice_notice_empty_tip);
    }
}
