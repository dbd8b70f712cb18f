/*
 * Caches card data per card type as Card objects, merging counts and prices from server responses
 * and notifying registered observers about a type. The constructor submits a card list request
 * whose callback wraps a CallbackDispatcher9. postPriceResult posts a DeferredCallbackRunnable
 * with a price result to the room context, and handlePriceResult merges prices. requestRefreshCard
 * fetches unused cards, parses them with Gson and posts a CardChangeRunnable with the requested
 * type.
 */
package cybemex.werewolf;

import android.text.TextUtils;

import com.garteria.PLog;
import com.nornedex.GlobalUserState;
import com.norvenex.transport.RequestTask;
import com.norvenex.transport.RequestTaskCallBack;
import com.mirezo.ToolKit;
import com.mirezo.action.Destroyable;
import com.mirezo.action.Printable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cybemex.project.common.exhibition.card.Card;
import cybemex.project.common.model.CardListResult;
import cybemex.project.common.model.CardPriceResult;
import cybemex.project.common.tool.GsonParser;

import org.json.JSONObject;

import unnamed.CallbackDispatcher9;
import unnamed.DeferredCallbackRunnable;

public class WereWolfGameCardManager implements Printable<String>, Destroyable {
    private static final String TAG = "WereWolfGameCardManager";
    /**
     * Keyed by card type. Entries are added or updated but never removed, so types absent from
     * later responses keep their old values.
     */
    private Map<String, Card> mCards = new HashMap<>();
    /**
     * Holds only the latest refresh request. The constructor's request is not stored here.
     */
    private RequestTask mRequestTask;
    private List<Observer> mObservers = new ArrayList<>();
    /**
     * Counts submitted refresh requests and is used only in the debug log.
     */
    private int requestCount = 0;
    private WereWolfRoomContext mRoomContext;

    public WereWolfGameCardManager(WereWolfRoomContext context) {
        this.mRoomContext = context;
        // CallbackDispatcher9 receives this manager and the room context, and is handed to the
        // request's callback.
        CallbackDispatcher9 dispatcher = new CallbackDispatcher9(29, this, context);
        RequestTask.RequestTaskBuilder builder = RequestTask.newBuilder();
        builder.isGet = true;
        builder.path = "/card/list?get_more=1";
        builder.token = GlobalUserState.getGlobalState().getToken();
        builder.callback = new CardPriceResultCallback(dispatcher);
        builder.build().submit();
    }

    public void handlePriceResult(CardPriceResult priceResult) {
        refreshCardPrice(priceResult);
    }

    public void postPriceResult(WereWolfRoomContext context, CardPriceResult priceResult, Exception e) {
        // The price result is posted to the room context rather than merged on the calling thread,
        // and the exception argument is not read.
        context.post(new DeferredCallbackRunnable(0, this, priceResult));
    }

    private void updateCardCount(String key, CardListResult.CardListResultItem cardListResultItem) {
        // An existing card keeps its price and only its count is replaced. A new type is created
        // with price type PRICE_TYPE_NONE, price -1 and the listed count.
        if (mCards.get(key) != null) {
            mCards.get(key).count = cardListResultItem.count;
        } else {
            mCards.put(key, new Card(key, "PRICE_TYPE_NONE", -1, cardListResultItem.count));
        }
    }

    private void updateCardPrice(String cardId, List<CardPriceResult.CardPriceResultItem> cardPrice) {
        // Only the first price item is used. An empty list leaves the cache untouched, and a new
        // type gets that item's type and amount with count 0.
        if (cardPrice.size() > 0) {
            if (mCards.get(cardId) != null) {
                mCards.get(cardId).mCardPrice = cardPrice.get(0).count;
                mCards.get(cardId).mCardPriceType = cardPrice.get(0).type;
            } else {
                mCards.put(cardId, new Card(cardId, cardPrice.get(0).type, cardPrice.get(0).count, 0));
            }
        }
    }

    /**
     * 更新数据
     */
    void refreshCardCount(CardListResult cardListResult) {
        // Null or empty results return before logging, so existing counts stay as they were.
        if (cardListResult != null && cardListResult.cards != null && cardListResult.cards.size() > 0) {
            if (!ToolKit.isMapEmpty(cardListResult.cards)) {
                for (Map.Entry<String, CardListResult.CardListResultItem> entry : cardListResult.cards.entrySet()) {
                    String key = entry.getKey();
                    CardListResult.CardListResultItem cardListResultItem = entry.getValue();
                    updateCardCount(key, cardListResultItem);
                }
            }
            printInfo("refreshCardCount now card size is " + mCards.size());
            printInfo(mCards.toString());
        }
    }

    private void refreshCardPrice(CardPriceResult priceResult) {
        // Same guard as refreshCardCount; entries are merged through updateCardPrice.
        if (priceResult != null && priceResult.prices != null && priceResult.prices.size() > 0) {
            if (!ToolKit.isMapEmpty(priceResult.prices)) {
                for (Map.Entry<String, List<CardPriceResult.CardPriceResultItem>> entry : priceResult.prices.entrySet()) {
                    String key = entry.getKey();
                    List<CardPriceResult.CardPriceResultItem> cardPriceResultItems = entry.getValue();
                    updateCardPrice(key, cardPriceResultItems);
                }
            }
            printInfo("refreshCardPrice now card size is " + mCards.size());
            printInfo(mCards.toString());
        }
    }

    @Override
    public void destroy() {
        // Observers are cleared and any pending refresh request is cancelled. Cached cards remain.
        mObservers.clear();
        if (mRequestTask != null) {
            mRequestTask.cancel();
        }
    }

    public Card getCard(String type) {
        return mCards.get(type);
    }

    public boolean hasCard(String type) {
        Card card = getCard(type);
        // True only when the type is cached and its count is above zero. A price-only entry has
        // count 0 and gives false.
        return card != null && card.count > 0;
    }

    public void notifyCardChange(String type) {
        if (TextUtils.isEmpty(type)) {
            return;
        }
        for (Observer observer : mObservers) {
            // Observers receive getCard(type), which is null when the type is not cached.
            observer.onCardChange(getCard(type));
        }
    }

    public void printInfo(String message) {
        PLog.debug(TAG, message);
    }

    //注册观察者
    public void registerObserver(Observer observer) {
        this.mObservers.add(observer);
    }

    /**
     * 刷新卡牌
     */
    public void requestRefreshCard(final String type) {
        // The previous request is cancelled so that only the latest refresh can post a result.
        if (mRequestTask != null) {
            mRequestTask.cancel();
        }
        mRequestTask = RequestTask.create(false, "/wealth/unusedCards", GlobalUserState.getGlobalState().getToken(), new JSONObject(), new RequestTaskCallBack() {
            @Override
            public void onError(Exception e) {
            }

            @Override
            public void onFailed(int errorCode, String message) {
            }

            @Override
            public void onSuccess(String response) {
                CardListResult cardListResult = GsonParser.getGson().fromJson(response, CardListResult.class);
                // The parsed result and requested type are posted to the room context as a
                // CardChangeRunnable. onError and onFailed do nothing, so failed refreshes leave
                // the cache and observers unchanged.
                mRoomContext.post(new CardChangeRunnable(WereWolfGameCardManager.this, cardListResult, type));
            }
        });
        mRequestTask.submit();
        requestCount++;
        printInfo("requestRefreshCard " + requestCount);
    }

    //移除观察者
    public void unregisterObserver(Observer observer) {
        this.mObservers.remove(observer);
    }

    /**
     * 使用卡牌
     */
    public void useCard(String type) {
    }

    /**
     * Implemented by code that wants notifyCardChange callbacks for a card type.
     */
    public interface Observer {
        void onCardChange(Card card);
    }
}
