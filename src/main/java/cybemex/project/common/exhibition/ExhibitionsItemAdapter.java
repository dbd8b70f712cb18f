/*
 * RecyclerView adapter that shows one gift cell per element of the list it is given, casting each
 * element to IExhibition at bind time. Binding sets the name, price, quantity badge and currency
 * styling, then branches on the package name. CARD shows an owned count, SOUVENIR shows a price or
 * a count through updateCountDisplay, and any other package shows a price with an optional
 * struck-through original price and discount image. After that come the image load, a level or
 * faster-send badge, up to two gradient tags, and click and long-click dispatchers that carry this
 * adapter and the holder. Views are recycled, so each bind resets the fields that only some
 * branches set.
 */
package cybemex.project.common.exhibition;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.garteria.PicassoUtils;
import com.garteria.view.ScreenUtils;
import com.mirezo.ToolKit;

import java.util.ArrayList;
import java.util.List;

import cybemex.project.common.exhibition.gift.model.GiftManifestItem;
import cybemex.project.common.exhibition.souvenir.PetSouvenir;
import cybemex.project.common.utils.MessageUtils;

import unnamed.ClickActionDispatcher;
import unnamed.ItemLongClickListener;

public class ExhibitionsItemAdapter extends RecyclerView.Adapter<ExhibitionsItemAdapter.ItemViewHolder> {
    public final Context context;
    /**
     * When true, a selected item that is not enabled gets the faster-send badge. It is read only
     * during binding, so a change shows up only on cells bound after it.
     */
    public boolean showFaster;
    /**
     * Raw list. Every element must be an IExhibition, or binding throws ClassCastException.
     */
    public final List items;
    public ExhibitionItemFragment itemFragment;

    public interface OnGiftItemListener {

    }

    /**
     * Looks up the cell's views once, when the holder is created. Each id must exist in
     * fragment_gift_viewpage_item_item, or the matching field is null.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {

        private final ImageView icon;
        private final TextView name;
        private final TextView price;
        private final ImageView priceType;
        private final TextView popular;
        private final TextView ownCount;
        private final TextView tvFasterSendFlag;
        private final TextView tag1;
        private final TextView tag2;
        private final TextView orgPrice;
        private final ImageView discount;

        public ItemViewHolder(View itemView) {
            super(itemView);
            this.icon = (ImageView) itemView.findViewById(R.id.gift_image);
            this.name = (TextView) itemView.findViewById(R.id.gift_name);
            this.price = (TextView) itemView.findViewById(R.id.gift_price);
            this.priceType = (ImageView) itemView.findViewById(R.id.gift_price_type);
            this.popular = (TextView) itemView.findViewById(R.id.gift_popular);
            this.ownCount = (TextView) itemView.findViewById(R.id.gift_own_count);
            this.tvFasterSendFlag = (TextView) itemView.findViewById(R.id.tv_faster_send_flag);
            this.tag1 = (TextView) itemView.findViewById(R.id.tag1);
            this.tag2 = (TextView) itemView.findViewById(R.id.tag2);
            this.orgPrice = (TextView) itemView.findViewById(R.id.gift_origin_price);
            this.discount = (ImageView) itemView.findViewById(R.id.gift_image_discount);
        }

        /**
         * Static accessors for the private views; onBindViewHolder uses getTag1 and getTag2.
         */
        public static ImageView getDiscount(ItemViewHolder holder) {
            return holder.discount;
        }

        public static ImageView getIcon(ItemViewHolder holder) {
            return holder.icon;
        }

        public static TextView getName(ItemViewHolder holder) {
            return holder.name;
        }

        public static TextView getOrgPrice(ItemViewHolder holder) {
            return holder.orgPrice;
        }

        public static TextView getOwnCount(ItemViewHolder holder) {
            return holder.ownCount;
        }

        public static TextView getPopular(ItemViewHolder holder) {
            return holder.popular;
        }

        public static TextView getPrice(ItemViewHolder holder) {
            return holder.price;
        }

        public static ImageView getPriceType(ItemViewHolder holder) {
            return holder.priceType;
        }

        public static TextView getTag1(ItemViewHolder holder) {
            return holder.tag1;
        }

        public static TextView getTag2(ItemViewHolder holder) {
            return holder.tag2;
        }

        public static TextView getTvFasterSendFlag(ItemViewHolder holder) {
            return holder.tvFasterSendFlag;
        }

        /**
         * Counts below 999 are shown as the number itself. 999 and above use the max-number
         * string, so 998 shows "998" while 999 already shows the max string. Negative counts are
         * printed as they are.
         */
        public final void updateOwnCountText(int count) {
            String countText;
            if (count < 999) {
                countText = Integer.toString(count);
            } else {
                countText = MessageUtils.getString(R.string.gifts_record_item_number_max_string);
            }

            this.ownCount.setText(MessageUtils.getString(R.string.string_gift_own_count, countText));
        }

        /**
         * Chooses between price and owned count. A negative count shows the price and hides and
         * clears the count. 0 to 999 hides the price and shows the number. Above 999 shows "999+".
         * For example, -1 keeps the price, 5 shows 5, and 1000 shows 999+.
         */
        public final void updateCountDisplay(int count) {
            if (count < 0) {
                this.price.setVisibility(View.VISIBLE);
                this.priceType.setVisibility(View.VISIBLE);
                this.ownCount.setVisibility(View.INVISIBLE);
                this.ownCount.setText("");
            } else {
                if (count >= 0 && count <= 999) {
                    this.price.setVisibility(View.INVISIBLE);
                    this.priceType.setVisibility(View.INVISIBLE);
                    this.ownCount.setVisibility(View.VISIBLE);
                    this.ownCount.setText(MessageUtils.getString(R.string.string_gift_own_count, Integer.toString(count)));
                } else {
                    this.price.setVisibility(View.INVISIBLE);
                    this.priceType.setVisibility(View.INVISIBLE);
                    this.ownCount.setVisibility(View.VISIBLE);
                    this.ownCount.setText(MessageUtils.getString(R.string.string_gift_own_count, "999+"));
                }
            }

        }
    }

    /**
     * Keeps the caller's list itself, not a copy, so later changes to it are seen by getItemCount
     * and binding.
     */
    public ExhibitionsItemAdapter(Context context, ArrayList items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        if (this.items == null) {
            return 0;
        }

        return items.size();
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // attachToRoot is false because RecyclerView attaches the view itself; the parent is
        // passed only so the layout params resolve.
        View view = layoutInflater.inflate(R.layout.fragment_gift_viewpage_item_item, parent, false);
        ItemViewHolder itemViewHolder = new ItemViewHolder(view);
        return itemViewHolder;
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        // The item is read at the holder's current adapter position rather than at the position
        // argument.
        IExhibition instand = (IExhibition) items.get(holder.getAdapterPosition());

        holder.name.setText(instand.getCurrency());

        // The price is converted to text by string concatenation.
        holder.price.setText(instand.getPrice() + "");
        // A quantity of 0 hides the badge. Positive values get a plus sign (5 becomes "+5"), and
        // negative values keep their minus sign (-3 becomes "-3").
        if (instand.getQuantity() == 0) {
            holder.popular.setVisibility(View.INVISIBLE);
        } else {
            holder.popular.setVisibility(View.VISIBLE);
            if (instand.getQuantity() > 0) {
                holder.popular.setText("+" + instand.getQuantity());
            } else {
                holder.popular.setText(String.valueOf(instand.getQuantity()));
            }
        }
        // Only "gold" and "dim" set the currency icon and colors. For any other description these
        // views keep whatever the recycled view last had.
        if (TextUtils.equals(instand.getDescription(), "gold")) {    // gold
            holder.priceType.setImageResource(R.mipmap.icon_coin);
            holder.price.setTextColor(context.getResources().getColor(R.color.color_FFB72F));
            holder.orgPrice.setTextColor(context.getResources().getColor(R.color.color_FFB72F));
        }

        if (TextUtils.equals(instand.getDescription(), "dim")) {    // dim
            holder.priceType.setImageResource(R.mipmap.icon_common_dim);
            holder.price.setTextColor(context.getResources().getColor(R.color.color_54AFFF));
            holder.orgPrice.setTextColor(context.getResources().getColor(R.color.color_54AFFF));
        }

        // The icon's background and padding are reset before the branch, because the non-pet
        // SOUVENIR case sets them. Without the reset, a recycled view would carry them into other
        // items.
        holder.icon.setBackgroundColor(Color.TRANSPARENT);
        holder.icon.setPadding(0,0,0,0);
        // Cards show no price at all: the owned count replaces it, and the original price and
        // discount image are hidden.
        if (TextUtils.equals(instand.getPackageName(), "CARD")) {
            holder.priceType.setVisibility(View.INVISIBLE);
            holder.price.setVisibility(View.INVISIBLE);
            holder.ownCount.setVisibility(View.VISIBLE);
            holder.orgPrice.setVisibility(View.GONE);
            holder.discount.setVisibility(View.GONE);
            holder.updateOwnCountText(instand.getCount());
        } else if (TextUtils.equals(instand.getPackageName(), "SOUVENIR")) {
            holder.priceType.setVisibility(View.VISIBLE);
            holder.price.setVisibility(View.VISIBLE);
            holder.ownCount.setVisibility(View.INVISIBLE);
            holder.orgPrice.setVisibility(View.GONE);
            holder.discount.setVisibility(View.GONE);
            holder.price.setTextSize(TypedValue.COMPLEX_UNIT_DIP,11);
            if(instand instanceof PetSouvenir){
                holder.icon.setBackgroundColor(Color.TRANSPARENT);
                holder.icon.setPadding(0,0,0,0);
            }else{
                holder.icon.setBackgroundResource(R.mipmap.souvenir_bg);
                holder.icon.setPadding(ScreenUtils.dpToPx(8),ScreenUtils.dpToPx(8),ScreenUtils.dpToPx(8),ScreenUtils.dpToPx(8));
            }
            // This runs last, so its visibility choices override the three set at the start of
            // this branch. A count of -1 keeps the price, while a count of 3 hides it in favour of
            // "own 3".
            holder.updateCountDisplay(instand.getCount());
        } else {
            holder.priceType.setVisibility(View.VISIBLE);
            holder.price.setVisibility(View.VISIBLE);
            holder.ownCount.setVisibility(View.INVISIBLE);
            // A positive getStatus() is treated as the original price. It is formatted into
            // str_gift_origin_price and struck through, the current price grows to 14dip, and the
            // discount image is loaded using getId().
            if (instand.getStatus() > 0) {
                holder.price.setTextSize(TypedValue.COMPLEX_UNIT_DIP,14);
                holder.orgPrice.setVisibility(View.VISIBLE);
                holder.orgPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                // setFlags replaces every paint flag, anti-aliasing included, so anti-aliasing is
                // turned back on right after it.
                holder.orgPrice.getPaint().setAntiAlias(true);
                holder.orgPrice.setText(MessageUtils.getString(R.string.str_gift_origin_price, instand.getStatus()));
                holder.discount.setVisibility(View.VISIBLE);
                String giftId = instand.getId();
                PicassoUtils.loadWithLoader(holder.discount, giftId);
            } else {
                // With no original price, the price text returns to 11dip and the original price
                // and discount image are hidden.
                holder.price.setTextSize(TypedValue.COMPLEX_UNIT_DIP,11);
                holder.orgPrice.setVisibility(View.GONE);
                holder.discount.setVisibility(View.GONE);
            }
        }

        // getTitle() supplies the item type and getName() the image url passed to the reporter.
        String itemType = instand.getTitle();
        String url = instand.getName();
        ImageView iconImg = holder.icon;
        // loads the gift image and reports empty or failed image urls
        GiftImageFailureReporter.reportFailureIfOccured(iconImg, url, itemType);

        // Enabled takes precedence: it shows level_bg with empty text. The faster-send badge
        // appears only when showFaster is on and the item is selected; in every other case the
        // badge is hidden.
        if (instand.isEnabled()) {
            holder.tvFasterSendFlag.setVisibility(View.VISIBLE);
            holder.tvFasterSendFlag.setText("");
            holder.tvFasterSendFlag.setBackgroundResource(R.mipmap.level_bg);
        } else if (showFaster && instand.isSelected()) {//快发
            holder.tvFasterSendFlag.setVisibility(View.VISIBLE);
            holder.tvFasterSendFlag.setText(R.string.string_gift_faster);
            holder.tvFasterSendFlag.setBackgroundResource(R.mipmap.faster_bg);
        } else {
            holder.tvFasterSendFlag.setVisibility(View.INVISIBLE);
        }

        // Both tags are hidden first so a recycled cell never keeps the tags of a previous item.
        // Only the first two entries of getGifts() are shown; any beyond that are ignored.
        ItemViewHolder.getTag1(holder).setVisibility(View.GONE);
        ItemViewHolder.getTag2(holder).setVisibility(View.GONE);
        // Any exception while building tags is caught and logged, for example Color.parseColor
        // rejecting a bad color or a missing name. A tag already made visible before the failure
        // stays visible.
        try {
            List<GiftManifestItem.GiftManifestItemTag> giftManifestItemTags = instand.getGifts();
            if (giftManifestItemTags != null && giftManifestItemTags.size() > 0) {
                float radius = ScreenUtils.dpToPx(5);
                float topRadius = ScreenUtils.dpToPx(2);
                // Stored colors lack the leading '#', so it is prepended. The gradient runs from
                // startColor on the left to endColor on the right.
                GradientDrawable tag1Drawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{Color.parseColor("#" + giftManifestItemTags.get(0).startColor)
                        , Color.parseColor("#" + giftManifestItemTags.get(0).endColor)});
                // Radii come as x,y pairs for top-left, top-right, bottom-right and bottom-left.
                // That gives 2dp, 5dp, 2dp, 5dp, so the top-left and bottom-right corners are the
                // tighter ones.
                tag1Drawable.setCornerRadii(new float[]{topRadius, topRadius, radius, radius, topRadius, topRadius, radius, radius});
                ItemViewHolder.getTag1(holder).setBackground(tag1Drawable);
                // The Chinese name is used when the app language is simplified Chinese; otherwise
                // the English name is used.
                ItemViewHolder.getTag1(holder).setText(ToolKit.isSimplifiedChinese ?
                        giftManifestItemTags.get(0).name.zh : giftManifestItemTags.get(0).name.en);
                ItemViewHolder.getTag1(holder).setVisibility(View.VISIBLE);

                if (giftManifestItemTags.size() > 1) {
                    GradientDrawable tag2Drawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{Color.parseColor("#" + giftManifestItemTags.get(1).startColor)
                            , Color.parseColor("#" + giftManifestItemTags.get(1).endColor)});
                    tag2Drawable.setCornerRadii(new float[]{topRadius, topRadius, radius, radius, topRadius, topRadius, radius, radius});
                    ItemViewHolder.getTag2(holder).setBackground(tag2Drawable);
                    ItemViewHolder.getTag2(holder).setText(ToolKit.isSimplifiedChinese ?
                            giftManifestItemTags.get(1).name.zh : giftManifestItemTags.get(1).name.en);
                    ItemViewHolder.getTag2(holder).setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The listeners are replaced on every bind, so each one always refers to this holder. The
        // dispatchers receive this adapter, the holder and their fixed codes, 26 for click and 2
        // for long click.
        holder.itemView.setOnClickListener(new ClickActionDispatcher(26, this, holder));
        holder.itemView.setOnLongClickListener(new ItemLongClickListener(2, this, holder));
    }
}
