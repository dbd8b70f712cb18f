/*
 * Base for game message rows. The constructor inflates a shared base layout, finds its root group
 * and passes it to initView, where subclasses add their own content. Subclasses override bind to
 * fill views from a message, and the recycle, attach and detach hooks to release or restore
 * resources. Every hook here does nothing.
 */
package cybemex.werewolf.model.viewholder;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.calmelix.R;

import cybemex.werewolf.WereWolfRoomContext;
import cybemex.werewolf.model.WereWolfGameMessage;

/**
 * 所有消息Holder的基类，
 *
 * Holder使用流程：构造方法 -> bind方法 -> onRecycled方法
 *
 */

public class WereWolfBaseMsgViewHolder extends RecyclerView.ViewHolder {

    public final WereWolfRoomContext    roomContext;
    public final ViewGroup              root;

    /**
     * Nothing in this class assigns message, and subclass hooks check it for null before use.
     */
    public WereWolfGameMessage          message;

    public WereWolfBaseMsgViewHolder(WereWolfRoomContext roomContext, ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(
                R.layout.layout_werewolf_item_msg_base, parent, false));
        this.roomContext = roomContext;
        this.root = itemView.findViewById(R.id.root);
        // initView runs inside this constructor, before subclass field initializers. A subclass
        // field given an initializer would overwrite what initView set.
        initView(root);
    }

    public void initView(ViewGroup content) {

    }

    public void bind(WereWolfGameMessage message) {

    }

    /**
     * ViewHolder使用完毕回收时调用
     */
    public void onRecycled() {

    }

    /**
     * ViewHolder Attached时调用
     */
    public void onAttached() {

    }

    /**
     * ViewHolder Detached时调用
     */
    public void onDetached() {

    }

}
