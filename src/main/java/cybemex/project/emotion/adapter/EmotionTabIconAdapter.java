/*
 * RecyclerView adapter for the emotion package tab strip. items holds EmotionPackage objects, and
 * inflater and activity must be set before binding, because view creation and the colour lookup
 * use them. Each bound tab shows the package thumbnail through EmotionPackageManager and a
 * background that marks whether the package is selected. A click handler is attached only when
 * itemClickListener is set.
 */
package cybemex.project.emotion.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.R;

import java.util.List;

import cybemex.project.common.engine.context.IFMRoomContext;
import cybemex.project.emotion.EmotionPackageManager;
import cybemex.project.emotion.model.EmotionPackage;

import unnamed.ClickDispatcher;

public class EmotionTabIconAdapter extends RecyclerView.Adapter<EmotionTabIconAdapter.ViewHolder> {

    public interface OnClickItemListener {
    }

    public List items;
    public LayoutInflater inflater;
    public FragmentActivity activity;
    /**
     * Gets the tapped tab's position.
     */
    public kotlin.jvm.functions.Function1<Integer, kotlin.Unit> itemClickListener;

    public IFMRoomContext roomContext;

    @Override
    public final int getItemCount() {
        // A null list counts as empty.
        if (items != null) {
            return items.size();
        }
        return 0;
    }

    @Override
    public final ViewHolder onCreateViewHolder(ViewGroup viewGroup, final int viewType) {
        View view = inflater.inflate(R.layout.layout_emotion_item_tab_icon, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public final void onBindViewHolder(ViewHolder holder, final int position) {
        Context context = activity;
        EmotionPackage emojiPackage = (EmotionPackage) items.get(position);

        if (itemClickListener != null) {
            // The dispatcher receives the bound position, 8 and this adapter. Because the position
            // is fixed at bind time, tabs need rebinding after the list changes.
            holder.itemView.setOnClickListener(new ClickDispatcher(position, 8, this));
        }

        EmotionPackageManager aManager = EmotionPackageManager.INSTANCE;
        aManager.showEmojiPackageThumbnail(emojiPackage, holder.imageBtn);
        // Selected packages get the color_DDDDDD background and others get color_FEFEFE. Setting
        // it in both branches stops a recycled holder from keeping an old highlight.
        if (emojiPackage.isSelected) {
            holder.imageBtn.setBackgroundColor(context.getResources().getColor(R.color.color_DDDDDD));
        } else {
            holder.imageBtn.setBackgroundColor(context.getResources().getColor(R.color.color_FEFEFE));
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView imageBtn;

        public ViewHolder(View itemView) {
            super(itemView);
            imageBtn = (ImageView) itemView.findViewById(R.id.image_btn);
        }

    }
}
