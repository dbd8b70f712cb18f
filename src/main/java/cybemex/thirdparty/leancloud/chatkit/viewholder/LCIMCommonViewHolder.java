/*
 * Base for the chat list's view holders. The constructor inflates a row layout, subclasses render
 * data in bindData, setData forwards to bindData, and destroy is an empty hook.
 */
package cybemex.thirdparty.leancloud.chatkit.viewholder;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

public abstract class LCIMCommonViewHolder<T> extends RecyclerView.ViewHolder {

    public LCIMCommonViewHolder(Context context, ViewGroup root, int layoutId) {
        // Passing root lets the inflated layout's parameters resolve against it. Passing false
        // leaves attaching the row to RecyclerView.
        super(LayoutInflater.from(context).inflate(layoutId, root, false));
    }

    public Context getContext() {
        return itemView.getContext();
    }

    public void destroy() {

    }

    public abstract void bindData(T t);

    public void setData(T t) {
        bindData(t);
    }

    /**
     * Lets an adapter build a holder from the parent and a view type.
     */
    public interface ViewHolderCreator<VH extends LCIMCommonViewHolder> {
        VH createByViewGroupAndType(ViewGroup viewGroup, int viewType);
    }
}
