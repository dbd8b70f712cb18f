/*
 * Drives the delay-card and check-card controls at the bottom of the werewolf room. The
 * constructor wires both views, throttling delay-card taps through a ClickProtector that shows a
 * toast on frequent taps, and registers as a card observer with the room context. destroy
 * unregisters it, so the two calls pair up over the view's life. Card updates rewrite the
 * delay-card label as either an owned count or a price with an icon. Clicks send a socket message
 * or post an event, and each reports the item use.
 */
package cybemex.werewolf.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.TextView;

import com.garteria.RxToolKit;
import com.garteria.ToastToolKit;
import com.garteria.view.ScreenUtils;
import com.mirezo.ClickProtector;
import com.mirezo.action.Destroyable;
import com.calmelix.R;

import cybemex.project.common.engine.RoomSocketEngineHelper;
import cybemex.project.common.exhibition.card.Card;
import cybemex.project.common.exhibition.card.CardEvent;
import cybemex.project.common.utils.ReportEventUtils;
import cybemex.project.common.utils.ReportUtils;
import cybemex.werewolf.WereWolfGameCardManager;
import cybemex.werewolf.WereWolfRoomContext;

public class WereWolfGameBottomCardView implements View.OnClickListener, WereWolfGameCardManager.Observer, Destroyable {

    private WereWolfRoomContext mRoomContext;
    private View mRootView;

    private View mDelayCard;
    private TextView mDelayCardText;
    private View mCheckCard;

    public WereWolfGameBottomCardView(WereWolfRoomContext context, View rootView) {
        this.mRootView = rootView;
        this.mRoomContext = context;

        mDelayCard = mRootView.findViewById(R.id.id_werewolf_delaycard);
        mDelayCardText = (TextView) this.mRootView.findViewById(R.id.id_werewolf_delaycard_text);
        // The anonymous protector overrides onClick so that a tap caught by the intercept shows a
        // frequent-operations toast instead of being dropped silently; taps that pass reach the
        // outer onClick.
        ClickProtector protector = new ClickProtector() {
            @Override
            public void onClickWithProtector(View v) {
                WereWolfGameBottomCardView.this.onClick(v);
            }

            @Override
            public void onClick(View v) {
                if (isIntercept(v)) {
                    ToastToolKit.showRes(R.string.werewolf_game_frequent_operations);
                } else {
                    onClickWithProtector(v);
                }
            }
        };
        // 5 * SECOND_IN_MILLIS is 5000 ms, the intercept window.
        protector.addIntercept(new ClickProtector.ClickTimeIntercept(5 * DateUtils.SECOND_IN_MILLIS));
        mDelayCard.setOnClickListener(protector);

        mCheckCard = this.mRootView.findViewById(R.id.id_werewolf_check_card);
        // The check card uses no protector, so every tap goes straight to onClick.
        mCheckCard.setOnClickListener(this);

        // This registration pairs with unregisterCardObserver in destroy; if destroy is skipped,
        // this view stays registered.
        this.mRoomContext.registerCardObserver(this);
    }

    @Override
    public void onCardChange(Card card) {
        // A null card leaves the current label unchanged.
        if (card != null) {
            setDelayCardText(mDelayCardText, card.count, card.mCardPrice);
        }
    }

    @Override
    public void destroy() {
        mRoomContext.unregisterCardObserver(this);
    }

    public void showDelayCard() {
        mDelayCard.setVisibility(View.VISIBLE);
    }

    public void dismissDelayCard() {
        mDelayCard.setVisibility(View.GONE);
    }

    public void showCheckCard() {
        mCheckCard.setVisibility(View.VISIBLE);
    }

    public void dismissCheckCard() {
        mCheckCard.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.id_werewolf_delaycard) {
            // The report, the append_time request and the item-use report all run on each tap that
            // clears the protector.
            ReportEventUtils.reportType("click_append_time");
            RoomSocketEngineHelper.sendEmptyType("append_time");
            ReportUtils.INSTANCE.itemUse("延时卡", mRoomContext.getRoomId(), "狼杀房", mRoomContext.getGameType(), mRoomContext.getGameType());
        } else if (id == R.id.id_werewolf_check_card) {
            // The check card only posts an event; any request is left to the event's subscribers.
            RxToolKit.post(new CardEvent.UseCardCheckEvent());
            ReportUtils.INSTANCE.itemUse("查验卡", mRoomContext.getRoomId(), "狼杀房", mRoomContext.getGameType(), mRoomContext.getGameType());
        }
    }

    /**
     * Owned cards show label*count; when none are owned, the price is shown beside an icon. A null
     * view is ignored.
     */
    private void setDelayCardText(TextView view, int count, int price) {
        if (view == null) {
            return;
        }
        StringBuilder mBuilder = new StringBuilder();
        Context mContext = mRootView.getContext();
        if (count > 0) {
            mBuilder.append(mRoomContext.getString(com.R.string.card_delay_time));
            mBuilder.append("*");
            // Counts from 99 up display as 99+, so 99 and 150 both give label*99+, while 12 gives
            // label*12.
            if (count >= 99) {
                mBuilder.append("99+");
            } else {
                mBuilder.append(count);
            }
            // Clears the icon that the zero-count branch may have set earlier.
            view.setCompoundDrawables(null, null, null, null);
            view.setText(mBuilder);
        } else {
            if (price <= 0) {
                // A missing or non-positive price falls back to 5 for display.
                price = 5;
            }
            Resources res = mContext.getResources();
            Drawable hdDrawable = res.getDrawable(com.R.mipmap.icon_common_dim);
            // setCompoundDrawables uses the drawable's bounds as given, so a 9dp square is set
            // first; without it the icon would have no size.
            hdDrawable.setBounds(0, 0, ScreenUtils.dip2px((float) 9), ScreenUtils.dip2px((float) 9));
            view.setCompoundDrawables(hdDrawable, null, null, null);
            view.setText(String.valueOf(price));
        }
    }
}
