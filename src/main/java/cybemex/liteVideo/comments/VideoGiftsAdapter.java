/*
 * Shows a list of received video gifts in a RecyclerView. Each row shows the gift icon and name,
 * looked up by gift type through EffectsManager, the gift's date and the sender's avatar and name.
 * The ViewHolder finds its views once, and onBindViewHolder fills them from the VideoGift at the
 * bound position.
 */
package cybemex.liteVideo.comments;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.garteria.picture.ImageLoader;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import cybemex.liteVideo.model.VideoGiftList;
import cybemex.project.common.effect.EffectsManager;

public class VideoGiftsAdapter extends RecyclerView.Adapter<VideoGiftsAdapter.ViewHolder> {

    /**
     * Public and final: items can change but the list object cannot, and every element must be a
     * VideoGiftList.VideoGift or binding throws ClassCastException.
     */
    public final ArrayList                  gifts;
    public final Context                    context;

    public VideoGiftsAdapter(Context context) {
        this.context = context;
        this.gifts = new ArrayList();
    }

    @Override
    public final int getItemCount() {
        return gifts.size();
    }

    @Override
    public final void onBindViewHolder(ViewHolder viewHolder, int gift) {
        ViewHolder holder = (ViewHolder) viewHolder;
        // The int parameter named gift is the adapter position being bound.
        VideoGiftList.VideoGift videoGift = (VideoGiftList.VideoGift) this.gifts.get(gift);
        EffectsManager.FillGiftImageView(videoGift.gift_type, ViewHolder.getGiftIcon(holder));
        ViewHolder.getGiftName(holder).setText(EffectsManager.GetSupportTypeName(videoGift.gift_type));
        // With a null updated_at the time view is not written and keeps whatever text it already
        // holds.
        if (videoGift.updated_at != null) {
            TextView timeView = ViewHolder.getTime(holder);
            String updatedAt = videoGift.updated_at;
            String date;
            try {
                // The server sends UTC times ending in "Z"
                String utcTime = updatedAt.replace("Z", " UTC");
                DateFormat parseFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS Z");
                // The display format uses the device's default time zone, so the shown day is the
                // local date of the UTC instant.
                DateFormat displayFormat = new SimpleDateFormat("yyyy\u5e74MM\u6708dd\u65e5");
                try {
                    date = displayFormat.format(parseFormat.parse(utcTime));
                } catch (ParseException e) {
                    e.printStackTrace();
                    date = "";
                }
            } catch (Exception e) {
                e.printStackTrace();
                date = "";
            }
            timeView.setText(date);
        }
        // A null poster skips both the avatar and the sender name.
        if (videoGift.poster != null) {
            ImageLoader.loadWithErrorResId(ViewHolder.getSenderHead(holder).getContext(), videoGift.poster.image, ViewHolder.getSenderHead(holder), R.mipmap.default_head);
            ViewHolder.getSenderName(holder).setText(videoGift.poster.name);
        }
    }


    @Override
    public final ViewHolder onCreateViewHolder(ViewGroup viewGroup, int gift) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        return new ViewHolder(LayoutInflater.from(this.context).inflate(cybemex.liteVideo.R.layout.layout_video_gifts_item, viewGroup, false));
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private final  ImageView            giftIcon;

        private final TextView              giftName;
        private final TextView              time;

        private final CircleImageView       senderHead;

        private final TextView              senderName;

        public ViewHolder(View view) {
            super(view);
            this.giftIcon = (ImageView) view.findViewById(cybemex.liteVideo.R.id.gift_item_iv);
            this.giftName = (TextView) view.findViewById(cybemex.liteVideo.R.id.gift_item_tv);
            this.time = (TextView) view.findViewById(cybemex.liteVideo.R.id.gift_item_time);
            this.senderHead = (CircleImageView) view.findViewById(cybemex.liteVideo.R.id.gift_item_sender_head);
            this.senderName = (TextView) view.findViewById(cybemex.liteVideo.R.id.gift_item_sender_name);
        }

        public static ImageView getGiftIcon(ViewHolder holder) {
            return holder.giftIcon;
        }

        public static TextView getGiftName(ViewHolder holder) {
            return holder.giftName;
        }

        public static CircleImageView getSenderHead(ViewHolder holder) {
            return holder.senderHead;
        }

        public static TextView getSenderName(ViewHolder holder) {
            return holder.senderName;
        }

        public static TextView getTime(ViewHolder holder) {
            return holder.time;
        }
    }
}
