/*
 * Shows a list of welcome cards. Each card has an optional icon, a highlighted background and text
 * colour when it is in use, and a label for its remaining time. setData replaces the whole list
 * and redraws it. A tap on a card's background goes through onCardClicked to the
 * OnClickItemListener with the card's position, and the static onWelcomeItemClick lets outside
 * code start the same path for a given adapter. myPosition is a public field set through
 * setMyPosition.
 */
package cybemex.project.voice.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.garteria.picture.ImageLoader;

import java.util.List;

import cybemex.project.common.utils.MessageUtils;
import cybemex.project.voice.data.RoomWelcomeBean;

public class RoomWelcomeAdapter extends RecyclerView.Adapter<RoomWelcomeAdapter.ViewHolder> {
    private final LayoutInflater mInflater;
    private final Context mContext;
    /**
     * Null until setData is first called.
     */
    private List<RoomWelcomeBean.WelcomeType> data;

    public int myPosition = 0;

    public RoomWelcomeAdapter(Context context) {
        this.mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = mInflater.inflate(R.layout.layout_room_welcome_item, viewGroup, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public void setData(List<RoomWelcomeBean.WelcomeType> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        // An empty or null icon hides the image view. Both branches set visibility so that a
        // recycled holder does not keep a previous card's icon.
        if (TextUtils.isEmpty(data.get(i).icon)) {
            viewHolder.ivCard.setVisibility(View.GONE);
        } else {
            viewHolder.ivCard.setVisibility(View.VISIBLE);
            ImageLoader.loadImage(mContext, data.get(i).icon, viewHolder.ivCard);
        }
        // Cards in use get the highlighted background and text colour; all others get the muted
        // pair.
        if (data.get(i).using) {
            viewHolder.ivCardBg.setImageResource(R.drawable.bg_room_welcome_item);
            viewHolder.ltvTypeName.setTextColor(Color.parseColor("#8464FF"));
        } else {
            viewHolder.ivCardBg.setImageResource(R.drawable.bg_room_welcome_item_un);
            viewHolder.ltvTypeName.setTextColor(Color.parseColor("#8A8A8A"));
        }
        // A permanent card wins over any counts. Otherwise a nonzero left_day shows days, and a
        // zero left_day falls back to hours. Example: left_day 0 and left_hour 5 formats the hour
        // string with "5".
        if (data.get(i).is_forever) {
            viewHolder.tvCard.setText(R.string.str_voice_card_perpetual);
        } else {
            String string;
            if (data.get(i).left_day != 0) {
                string = MessageUtils.getString(R.string.str_voice_card_day, "" + data.get(i).left_day);
            } else {
                string = MessageUtils.getString(R.string.str_voice_card_host, "" + data.get(i).left_hour);
            }
            viewHolder.tvCard.setText(string);
        }
        viewHolder.ltvTypeName.setText(data.get(i).name);
        // The position is captured at bind time, and the click handler is replaced on every bind
        // so a recycled holder reports its new card.
        viewHolder.ivCardBg.setOnClickListener(v -> onCardClicked(i, v));
    }

    private void onCardClicked(int position, View v) {
        // Requires setOnClickItemListener to have been called before any card is tapped.
        onClickItemListener.onItemClick(position);
    }

    /** A card tap. Also the target of the unnamed ClickDispatcher kind 27. */
    public static void onWelcomeItemClick(RoomWelcomeAdapter adapter, int position, View v) {
        adapter.onCardClicked(position, v);
    }

    public void setMyPosition(int position) {
        this.myPosition = position;
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {

        ImageView ivCardBg;
        ImageView ivCard;
        TextView tvCard;
        TextView ltvTypeName;

        public ViewHolder(View itemView) {
            super(itemView);
            ivCardBg = itemView.findViewById(R.id.iv_card_bg);
            ivCard = itemView.findViewById(R.id.iv_card);
            tvCard = itemView.findViewById(R.id.tv_card);
            ltvTypeName = itemView.findViewById(R.id.ltv_type_name);

        }
    }


    /**
     * Receives the positions of tapped cards through onCardClicked.
     */
    private OnClickItemListener onClickItemListener;

    public void setOnClickItemListener(OnClickItemListener onClickItemListener) {
        this.onClickItemListener = onClickItemListener;
    }

    public interface OnClickItemListener {
        void onItemClick(int position);
    }
}
