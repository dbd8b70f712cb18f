/*
 * Binds a list of ExhibitionsPresentRecordItem entries to rows that show the sender's avatar, a
 * note, the gift image, the gift name with its count and a formatted time. onCreateViewHolder
 * inflates the row and looks up each child view once into the holder's fields, so onBindViewHolder
 * only has to fill them in. The records list is assigned from outside, and both getItemCount and
 * onBindViewHolder read it.
 */
package cybemex.project.common.exhibition;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.R;

import java.util.List;

import cybemex.project.common.effect.EffectsManager;
import cybemex.project.common.utils.Utils;
import cybemex.project.common.view.UserHeadView;

import unnamed.ClickActionDispatcher;
import unnamed.CommonHelper;

public class ExhibitionsPresentRecordAdapter extends RecyclerView.Adapter<ExhibitionsPresentRecordAdapter.ViewHolder> {
    public final Context context;
    /**
     * Raw list whose elements are cast to ExhibitionsPresentRecordItem on bind. It must be
     * assigned before RecyclerView asks for the count, because getItemCount calls size() on it.
     */
    public List records;

    public ExhibitionsPresentRecordAdapter(Context context){
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_exhibitions_records_item, parent, false);
        ViewHolder holder = new ViewHolder(view);
        holder.mUserHeadView = view.findViewById(R.id.records_item_from_iv);
        holder.mExplain = view.findViewById(R.id.records_item_from_tx);
        holder.mGiftBg = view.findViewById(R.id.records_item_iv);
        holder.mTime = view.findViewById(R.id.records_item_time);
        holder.mGiftName = view.findViewById(R.id.records_item_name);
        return holder;
    }


    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ExhibitionsPresentRecordItem item = (ExhibitionsPresentRecordItem) records.get(position);
        holder.mUserHeadView.setUserHeadImageUrl(item.avatarUrl);
        holder.mUserHeadView.setUserSex(-1);

        holder.mExplain.setText(item.explain);


        String giftType = item.giftType;
        TextView textView = holder.mGiftName;
        // The displayed name is the one EffectsManager returns for the gift type and name. That
        // name is followed by " x ", and then the builder, the count and the name view are passed
        // to CommonHelper.setTextWithNumber.
        CharSequence newName = EffectsManager.GetSupportTypeName(giftType, item.giftName);
        StringBuilder sb = new StringBuilder();
        sb.append(newName).append(" x ");
        CommonHelper.setTextWithNumber(sb, item.count, textView);

        ImageView imageView = holder.mGiftBg;
        String url = item.giftImage;
        EffectsManager.FillGiftImageView(giftType, url, imageView);
        holder.mTime.setText(Utils.formatTime(item.time));

        // A tap on the avatar goes through ClickActionDispatcher with action code 27, this adapter
        // and the bound item.
        holder.mUserHeadView.setOnClickListener(new ClickActionDispatcher(27,this,item));
    }

    @Override
    public int getItemCount() {
        return records.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public UserHeadView mUserHeadView;
        public TextView mExplain;
        public ImageView mGiftBg;
        public TextView mTime;
        public TextView mGiftName;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
