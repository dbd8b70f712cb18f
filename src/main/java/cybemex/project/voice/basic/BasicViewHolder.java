/*
 * Row holder for a RecyclerView that looks up child views by id once, keeps them in a SparseArray,
 * and offers chainable setters for text, images, visibility and clicks. The click setters wrap the
 * caller's OnItemClickListener in SwitchClickListener or ClickActionDispatcher. The static
 * dispatch methods let outside code reach the notify methods, which report the row's position at
 * the moment they are called.
 */
package cybemex.project.voice.basic;

import android.graphics.Bitmap;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import unnamed.SwitchClickListener;
import unnamed.ClickActionDispatcher;

public class BasicViewHolder extends RecyclerView.ViewHolder {

    /**
     * Caches lookups by view id, so repeated setter calls on a bound row skip findViewById.
     */
    private SparseArray<View> childViewSet = new SparseArray<>();

    public BasicViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * Reports the child view rather than the whole row, together with the holder's current
     * position, which can be RecyclerView.NO_POSITION when the holder is not bound.
     */
    private void notifyChildClick(OnItemClickListener listener, View child, View clickedView) {
        listener.onItemClick(child, getPosition());
    }

    public void notifyItemClick(OnItemClickListener listener, View parent) {
        listener.onItemClick(itemView, getPosition());
    }

    /**
     * Checks the cache first and only then searches itemView. An id missing from the layout throws
     * IllegalArgumentException instead of returning null. The cast is unchecked, so asking for an
     * ImageView at a TextView's id fails with ClassCastException where the caller assigns the
     * result.
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T findChildViewById(int viewId) {
        View result = childViewSet.get(viewId);
        if (result == null) {
            result = itemView.findViewById(viewId);
            childViewSet.put(viewId, result);
        }
        if (result == null) {
            throw new IllegalArgumentException("invalid view id,please make sure the id you passed in the current layout!");
        }
        return (T) result;
    }

    public BasicViewHolder setImage(int viewId, int resId) {
        ImageView imageView = findChildViewById(viewId);
        imageView.setImageResource(resId);
        return this;
    }

    public BasicViewHolder setOnChildClickListener(int viewId, OnItemClickListener listener) {
        View result = findChildViewById(viewId);
        if (result != null && listener != null) {
            // The listener is attached only when it is non-null, so passing null leaves any
            // earlier click listener on the view in place.
            result.setOnClickListener(new SwitchClickListener(this, 1, listener, result));
        }
        return this;
    }

    public BasicViewHolder setOnItemClickListener(OnItemClickListener listener) {
        if (listener != null) {
            itemView.setOnClickListener(new ClickActionDispatcher(5, this, listener));
        }
        return this;
    }

    public BasicViewHolder setText(int viewId, int resId) {
        TextView textView = findChildViewById(viewId);
        textView.setText(resId);
        return this;
    }

    public BasicViewHolder setVisibility(int viewId, int visibility) {
        View result = findChildViewById(viewId);
        result.setVisibility(visibility);
        return this;
    }

    public BasicViewHolder setImage(int viewId, Bitmap bitmap) {
        ImageView imageView = findChildViewById(viewId);
        imageView.setImageBitmap(bitmap);
        return this;
    }

    public BasicViewHolder setText(int viewId, CharSequence text) {
        TextView textView = findChildViewById(viewId);
        textView.setText(text);
        return this;
    }

    /**
     * Hides or shows the whole row, unlike the overload that targets one child view.
     */
    public BasicViewHolder setVisibility(int visibility) {
        itemView.setVisibility(visibility);
        return this;
    }


    public interface OnItemClickListener {
        void onItemClick(View clickView, int position);
    }


    public static void dispatchItemClick(BasicViewHolder holder,OnItemClickListener listener, View parent) {
        holder.notifyItemClick(listener,parent);
    }

    public static void dispatchChildClick(BasicViewHolder holder,OnItemClickListener listener,View child, View clickedView) {
        holder.notifyChildClick(listener, child, clickedView);
    }

}
