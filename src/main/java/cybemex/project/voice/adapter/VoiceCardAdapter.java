/*
 * Displays room cards in a RecyclerView list. Each row shows an optional icon, a background and
 * name colour chosen by whether the card is in use, and a remaining-time label reading permanent,
 * days or hours. setData replaces the list and redraws every row. A tap on a card's background is
 * passed to the listener from setOnClickItemListener, along with the position the row was bound
 * at.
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

import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.garteria.picture.ImageLoader;

import java.util.List;

import cybemex.project.common.utils.MessageUtils;
import cybemex.project.voice.data.RoomCardBean;

/**
 * setData must be called before the adapter is attached, because getItemCount reads mdata with no
 * null check.
 */
public class VoiceCardAdapter extends RecyclerView.Adapter<VoiceCardAdapter.ViewHolder> {
    public int myPosition = 0;
    private Context mContext;
    private LayoutInflater
            mInflater;
    private List<RoomCardBean.CardType>
            mdata;

    public VoiceCardAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }

    /**
     * Must be set before any card is tapped, because the click lambda calls it with no null check.
     */
    public OnClickItemListener onClickItemListener;

    @Override
    public int getItemCount() {
        return mdata.size();
    }

    /**
     * Keeps the caller's list by reference and rebinds every row, so later changes to that list
     * show only after another notify.
     */
    public void setData(List<RoomCardBean.CardType> data) {
        this.mdata = data;
        notifyDataSetChanged();
    }

    public void setMyPosition(int position) {
        this.myPosition = position;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // A null or empty icon URL hides the icon view. The else branch must show it again,
        // because a recycled holder may have been hidden by an earlier row.
        if (TextUtils.isEmpty(mdata.get(position).getIcon())) {
            holder.ivCard.setVisibility(View.GONE);
        } else {
            holder.ivCard.setVisibility(View.VISIBLE);
            ImageLoader.loadImage(mContext, mdata.get(position).getIcon(), holder.ivCard);
        }
        // A card in use gets the "yes" background and a purple name. Any other card gets the "no"
        // background and a grey name. Both branches set both values, so recycled rows never keep
        // the old styling.
        if (mdata.get(position).getUsing()) {
            holder.ivCardBg.setImageResource(R.drawable.ic_voice_card_item_yes_bg);
            holder.ltvTypeName.setTextColor(Color.parseColor("#8464FF"));
        } else {
            holder.ivCardBg.setImageResource(R.drawable.ic_voice_card_item_no_bg);
            holder.ltvTypeName.setTextColor(Color.parseColor("#8A8A8A"));
        }

        // The permanent flag is a nullable Boolean, so it is null-checked before unboxing. A null
        // flag counts as not permanent.
        if (mdata.get(position).getIs_forever() != null && mdata.get(position).getIs_forever()) {
            // 永久
            holder.tvCard.setText(R.string.str_voice_card_perpetual);
        } else {
            // Days win over hours. With left_day 3 the label uses the day string with "3". With
            // left_day 0 it uses the hour string with left_hour, even if that is also 0.
            String content = mdata.get(position).getLeft_day() != 0 ?
                    MessageUtils.getString(R.string.str_voice_card_day, "" + mdata.get(position).getLeft_day()) :
                    MessageUtils.getString(R.string.str_voice_card_host, "" + mdata.get(position).getLeft_hour());
            holder.tvCard.setText(content);
        }
        holder.ltvTypeName.setText(mdata.get(position).getName());

        // The lambda captures the position this row was bound at, not the holder's current adapter
        // position.
        holder.ivCardBg.setOnClickListener(view -> onClickItemListener.onItemClick(position));
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = mInflater.inflate(R.layout.layout_card_item, parent, false);

        return new ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivCardBg;
        ImageView ivCard;
        TextView tvCard;
        TextView ltvTypeName;

        public ViewHolder(View itemView) {
            super(itemView);
            ivCardBg = (ImageView) itemView.findViewById(R.id.iv_card_bg);
            ivCard = (ImageView) itemView.findViewById(R.id.iv_card);
            tvCard = itemView.findViewById(R.id.tv_card);
            ltvTypeName = itemView.findViewById(R.id.ltv_type_name);
        }
    }

    public void setOnClickItemListener(OnClickItemListener onClickItemListener) {
        this.onClickItemListener = onClickItemListener;
    }

    public interface OnClickItemListener {
        void onItemClick(int position);
    }
}
