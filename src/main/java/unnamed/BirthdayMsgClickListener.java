/*
 * Handles taps on a birthday conversation message, choosing the behaviour by the mode fixed at
 * construction. Mode 0 opens the bless card screen for the message data. For views where
 * holder.isLeftType() is true, it also writes the holder's openedStatus into the message params
 * and reports the change through GlobalSocketEngine. Any other mode builds a link from
 * holder.shopUrl and the message's discount id and sends it through AppGotoManager.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;

import cybemex.project.chat.bean.ConversationMsg;
import cybemex.project.chat.bean.ConversationMsgWrapper;
import cybemex.project.chat.bless.BlessCardActivity;
import cybemex.project.chat.viewholder.ConversationBirthdayMsgViewHolder;
import cybemex.project.common.engine.GlobalSocketEngine;
import cybemex.project.common.utils.AppGotoManager;

public final class BirthdayMsgClickListener implements View.OnClickListener {
    public final int mode;
    public final ConversationBirthdayMsgViewHolder holder;
    public final ConversationMsgWrapper wrapper;

    public BirthdayMsgClickListener(ConversationBirthdayMsgViewHolder conversationBirthdayMsgViewHolder, ConversationMsgWrapper conversationMsgWrapper, int n) {
        this.mode = n;
        this.holder = conversationBirthdayMsgViewHolder;
        this.wrapper = conversationMsgWrapper;
    }

    @Override
    public final void onClick(View view) {
        int n = this.mode;
        ConversationMsgWrapper wrapper = this.wrapper;
        ConversationBirthdayMsgViewHolder holder = this.holder;
        switch (n) {
            case 0: {
                // The status is read up front because it is both compared with the wrapper's param
                // status and written into the params.
                String status = holder.openedStatus;
                ConversationMsg msg = wrapper.msg;
                if (msg != null) {
                    ConversationMsg.ConversationMsgData covData = msg.cov_data;
                    if (covData != null && covData.data != null) {
                        // The card screen opens before the status check, so it opens even when no
                        // status update follows.
                        BlessCardActivity.Companion.start(holder.contentView.getContext(), msg.cov_data.data);
                        // TextUtils.equals treats two nulls as equal, so the update is skipped
                        // when both values are null or when they already match.
                        if (holder.isLeftType() && !TextUtils.equals(wrapper.getParamStatus(), status)) {
                            ConversationMsg.Data.Params params;
                            // msg.cov_data.data is already known to be non-null here, so the catch
                            // covers reading params. An exception leaves params null, and the
                            // handler then returns.
                            try {
                                params = msg.cov_data.data.params;
                            }
                            catch (Exception exception) {
                                exception.printStackTrace();
                                params = null;
                            }
                            if (params == null) return;
                            // params is changed in place, so the same object passed to
                            // getChangeMsg carries the new status.
                            params.status = status;
                            GlobalSocketEngine engine = GlobalSocketEngine.INSTANCE;
                            engine.getChangeMsg(msg.from_id, msg._id, params);
                            engine.setParams(wrapper);
                        }
                    }
                }
                return;
            }
            default: {
                // getClass throws NullPointerException on a null holder before any URL is built.
                holder.getClass();
                AppGotoManager.Companion companion = AppGotoManager.Companion;
                StringBuilder builder = new StringBuilder().append(holder.shopUrl);
                String empty = "";
                String discountId;
                // Any exception along wrapper.msg.cov_data.data.params, such as a null link in the
                // chain, falls back to an empty discount id.
                try {
                    discountId = wrapper.msg.cov_data.data.params.discount_id;
                }
                catch (Exception exception) {
                    exception.printStackTrace();
                    discountId = "";
                }
                // Example: shopUrl "S" with discount_id "42" gives "S42"; a null or empty discount
                // id appends "", giving "S".
                companion.sendAppGotoToReact(builder.append(!TextUtils.isEmpty(discountId) ? discountId : empty).toString());
                return;
            }
        }
    }
}
