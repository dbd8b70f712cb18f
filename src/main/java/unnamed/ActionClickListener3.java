/*
 * Routes a view click to an action chosen by id, using the target object and the boolean captured
 * at construction. Id 0 either starts a couple room for the current global user or stops there,
 * and id 1 sends the inverse of the flag to a NorleVik web view when one is attached.
 */
package unnamed;

import android.view.View;

import com.nornedex.GlobalUserState;

import cybemex.norlevik.view.NorleVikHigView;
import cybemex.norlevik.view.NorleVikView;
import cybemex.project.chat.viewholder.ConversationCoupleMsgViewHolder;
import cybemex.project.common.service.CoupleServiceHelper;
import cybemex.project.voice.dialog.VoiceCardDialog;

public final class ActionClickListener3 implements View.OnClickListener {
    /**
     * Typed as Object because its runtime type depends on id; onClick casts it separately in each
     * case.
     */
    public final Object target;
    public final boolean flag;
    public final int id;

    /**
     * Fixes id to 2 and pairs the flag with a VoiceCardDialog target.
     */
    public ActionClickListener3(boolean flag, VoiceCardDialog voiceCardDialog) {
        this.id = 2;
        this.flag = flag;
        this.target = voiceCardDialog;
    }

    /**
     * The target's type must match the id: 0 needs a ConversationCoupleMsgViewHolder, 1 a
     * NorleVikView, and anything else a VoiceCardDialog. A mismatch throws ClassCastException
     * on click.
     */
    public ActionClickListener3(int i, Object obj, boolean flag) {
        this.id = i;
        this.target = obj;
        this.flag = flag;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.id;
        Object obj = this.target;
        boolean flag = this.flag;
        switch (i) {
            case 0:
                ConversationCoupleMsgViewHolder conversationCoupleMsgViewHolder = (ConversationCoupleMsgViewHolder) obj;
                // When flag is set, the current user's id is passed as both user arguments, along
                // with the couple info id from the same global state. The holder's container view
                // supplies the context.
                if (flag) {
                    CoupleServiceHelper.startCoupleRoom(conversationCoupleMsgViewHolder.containerView.getContext(), GlobalUserState.getGlobalState().getUserId(), GlobalUserState.getGlobalState().getUserId(), GlobalUserState.getGlobalState().getCouple_info_id(), "聊天");
                    return;
                } else {
                    conversationCoupleMsgViewHolder.getClass();
                    return;
                }
            case 1:
                NorleVikHigView norleVikHigView = ((NorleVikView) obj).higView;
                // Without a higView the click is ignored. sendJsUpdateAuto gets !flag, so a
                // listener built with true sends false.
                if (norleVikHigView != null) {
                    norleVikHigView.sendJsUpdateAuto(!flag);
                    return;
                }
                return;
        }
    }
}
