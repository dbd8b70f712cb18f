/*
 * Renders the MVP chat row: initView inflates the layout and keeps its head ImageView, and bind
 * loads the message's MVP avatar URL into it at 100 by 100, with the default head as placeholder.
 */
package cybemex.werewolf.model.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.R;
import com.garteria.PicassoUtils;

import cybemex.project.AppDecorateKt;
import cybemex.werewolf.WereWolfRoomContext;
import cybemex.werewolf.model.WereWolfGameMessage;

import unnamed.ObfuscationFreeHelpers;

public class WereWolfMvpMsgViewHolder extends WereWolfBaseMsgViewHolder {

    public ImageView mvpAvatarView;

    @Override
    public final void initView(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(com.calmelix.R.layout.layout_werewolf_item_msg_mvp, parent, false);
        mvpAvatarView = view.findViewById(com.calmelix.R.id.mvp_head);
        ObfuscationFreeHelpers.addViewWithSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, parent, view);
    }

    public WereWolfMvpMsgViewHolder(WereWolfRoomContext context, ViewGroup parent) {
        super(context, parent);
    }

    @Override
    public final void bind(WereWolfGameMessage message) {
        message.getMvpName();
        String mvpAvatar = message.getMvpAvatar();
        String decorate = AppDecorateKt.style;
        // The context is taken from mvpAvatarView itself, so bind depends on initView having run
        // first.
        PicassoUtils.loadSizedWithPlaceholder(mvpAvatarView.getContext(), mvpAvatar, mvpAvatarView, 100, 100, R.mipmap.default_head);
    }
}
