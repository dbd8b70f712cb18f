/*
 * Caches three gift configurations fetched through ApiManager (a normal sort list, a type mapping
 * and collection info) in the single INSTANCE and answers lookups from them. A getter that finds
 * its cache empty starts a load with a GiftConfigResultHandler and returns a fallback for now, so
 * the first call after startup misses the data. Results come back in one of two ways: through the
 * static apply methods, which reach the private stores, or through the retry methods, which post a
 * task through UIActuator.
 */
package cybemex.project.common.exhibition.gift;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.garteria.UIActuator;
import com.mirezo.ToolKit;

import java.util.ArrayList;
import java.util.List;

import cybemex.project.common.exhibition.gift.model.ExhibitionCollectInfo;
import cybemex.project.common.exhibition.gift.model.GiftMappingConfig;
import cybemex.project.common.exhibition.gift.model.GiftNormalSortList;
import cybemex.project.common.manager.ApiManager;

import unnamed.GiftConfigApplyRunnable;
import unnamed.GiftConfigExhibitionTask;
import unnamed.GiftConfigResultHandler;
import unnamed.GiftConfigRunnable;

public enum GiftConfigManager {

    INSTANCE;

    private long requestTime;
    private GiftNormalSortList list;
    private GiftMappingConfig config;
    private ExhibitionCollectInfo info;

    /**
     * Requests again only when no list is cached or the last store is at least 60000 ms old. For
     * example, if the list was stored at t, a call at t+30 s returns at once and a call at t+61 s
     * fetches again. A null list is never throttled.
     */
    public void refreshGiftNormalSortList() {
        // Skip the request when the list was loaded less than a minute ago
        if (list != null && (System.currentTimeMillis() - requestTime) < 60 * 1000)
            return;
        ApiManager.getGiftSpecialShowList(new GiftConfigResultHandler(this, 0));
    }

    public void refreshGiftMappingConfig() {
        ApiManager.getGiftEffectMapping(new GiftConfigResultHandler(this, 4));
    }

    public void refreshExhibitionCollectInfo() {
        ApiManager.getGiftUpgradeList(new GiftConfigResultHandler(this, 3));
    }

    /**
     * Returns current of the first collection whose contains(type) holds. It returns the empty
     * string when info is missing or empty, or when nothing matches.
     */
    public String getShowedGiftType(String type) {
        if (info != null && !ToolKit.isCollectionEmpty(info.arr)) {
            for (int i = 0; i < info.arr.size(); i++) {
                if (info.arr.get(i).contains(type)) {
                    return info.arr.get(i).current;
                }
            }
        }
        return "";
    }

    /**
     * Returns null and starts a load while nothing is cached. It also returns null when the list
     * is closed (is_open false), is empty, or has no entry whose type equals the argument;
     * otherwise the first match in list order wins.
     */
    @Nullable
    public GiftNormalSortList.GiftNormalSort getGiftNormalSortList(String type) {
        if (list == null) {
            ApiManager.getGiftSpecialShowList(new GiftConfigResultHandler(this, 5));
        } else {
            if (!list.list.isEmpty() && list.is_open) {
                for (int i = 0; i < list.list.size(); i++) {
                    if (TextUtils.equals(list.list.get(i).type, type)) {
                        return list.list.get(i);
                    }
                }
            }
        }
        return null;
    }

    /**
     * Maps a gift type through config.map and falls back to the type itself: with map {a=b}, "a"
     * gives "b" and "c" gives "c". Without a config it starts a load and returns the type
     * unchanged.
     */
    public String getGiftMapType(String type) {
        if (config == null) {
            ApiManager.getGiftEffectMapping(new GiftConfigResultHandler(this, 1));
            return type;
        } else {
            if (!ToolKit.isMapEmpty(config.map) && config.map.get(type) != null)
                return config.map.get(type);
        }
        return type;
    }

    /**
     * Flattens the type of every data entry across all collections into one list, in collection
     * order and then entry order. Duplicates are kept, and an absent info gives an empty list.
     */
    public List<String> getCollectGiftList() {
        List<String> list = new ArrayList<>();
        if (info != null && !ToolKit.isCollectionEmpty(info.arr)) {
            for (int i = 0; i < info.arr.size(); i++) {
                if (!ToolKit.isCollectionEmpty(info.arr.get(i).data)) {
                    for (int j = 0; j < info.arr.get(i).data.size(); j++) {
                        list.add(info.arr.get(i).data.get(j).type);
                    }
                }
            }
        }
        return list;
    }

    /**
     * Unlike getCollectGiftList, keeps one inner list per collection and adds an empty one for a
     * collection without data. Inner list i therefore lines up with info.arr index i.
     */
    public List<List<String>> getCollectGiftLists() {
        List<List<String>> lists = new ArrayList<>();
        if (info != null && !ToolKit.isCollectionEmpty(info.arr)) {
            for (int i = 0; i < info.arr.size(); i++) {
                List<String> list = new ArrayList<>();
                if (!ToolKit.isCollectionEmpty(info.arr.get(i).data)) {
                    for (int j = 0; j < info.arr.get(i).data.size(); j++) {
                        list.add(info.arr.get(i).data.get(j).type);
                    }
                }
                lists.add(list);
            }
        }
        return lists;
    }

    public boolean isShowed(String name) {
        if (info != null && !ToolKit.isCollectionEmpty(info.arr)) {
            for (int i = 0; i < info.arr.size(); i++) {
                if (TextUtils.equals(info.arr.get(i).current, name)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns the cache as it is, possibly null, and starts a load only when it is null. Callers
     * must check for null and read again later.
     */
    @Nullable
    public ExhibitionCollectInfo getExhibitionCollectInfo() {
        if (info == null) {
            ApiManager.getGiftUpgradeList(new GiftConfigResultHandler(this, 2));
        }
        return info;
    }

    public void updateExhibitionCollectInfo(ExhibitionCollectInfo info) {
        if (info != null) {
            this.info = info;
        }
    }

    /**
     * Replaces in place the first cached collection with the same name. When none matches or
     * nothing is cached, the change is dropped rather than appended.
     */
    public void updateExhibitionCollectInfo(ExhibitionCollectInfo.ExhibitionCollection info) {
        if (info != null && this.info != null && !ToolKit.isCollectionEmpty(this.info.arr)) {
            for (int i = 0; i < this.info.arr.size(); i++) {
                if (TextUtils.equals(this.info.arr.get(i).name, info.name)) {
                    this.info.arr.set(i, info);
                    break;
                }
            }
        }
    }

    /**
     * These static forwarders give outside callers a way into the private store methods; each
     * passes its value through unchanged.
     */
    public static void applyExhibitionCollectInfo(GiftConfigManager observer, ExhibitionCollectInfo info) {
        observer.storeExhibitionCollectInfo(info);
    }

    public static void applyRefreshedCollectInfo(GiftConfigManager observer, ExhibitionCollectInfo info) {
        observer.storeRefreshedCollectInfo(info);
    }

    public static void applyRefreshedMappingConfig(GiftConfigManager observer, GiftMappingConfig config) {
        observer.storeRefreshedMappingConfig(config);
    }

    public static void applyGiftMappingConfig(GiftConfigManager observer, GiftMappingConfig config) {
        observer.storeGiftMappingConfig(config);
    }

    public static void applyRefreshedNormalSortList(GiftConfigManager observer, GiftNormalSortList list) {
        observer.storeRefreshedNormalSortList(list);
    }

    public static void applyGiftNormalSortList(GiftConfigManager observer, GiftNormalSortList list) {
        observer.storeGiftNormalSortList(list);
    }

    /**
     * Unlike updateExhibitionCollectInfo, this store accepts null and overwrites the cache with it.
     */
    private void storeExhibitionCollectInfo(ExhibitionCollectInfo info) {
        this.info = info;
    }

    // A failed refresh (null) keeps the info already loaded.
    private void storeRefreshedCollectInfo(ExhibitionCollectInfo info) {
        if (info != null) {
            this.info = info;
        }
    }

    /**
     * Both mapping stores accept null, and a null config makes the next getGiftMapType start
     * another load.
     */
    private void storeRefreshedMappingConfig(GiftMappingConfig config) {
        this.config = config;
    }

    private void storeGiftMappingConfig(GiftMappingConfig config) {
        this.config = config;
    }

    private void storeRefreshedNormalSortList(GiftNormalSortList list) {
        this.requestTime = System.currentTimeMillis();
        this.list = list;
    }

    private void storeGiftNormalSortList(GiftNormalSortList list) {
        this.requestTime = System.currentTimeMillis();
        this.list = list;
    }

    /**
     * Each retry method builds a task from the observer, the value and a code, then posts it
     * through UIActuator. The codes are not uniform across pairs: the refresh variants of collect
     * info and sort list pass 1, but the refresh variant of the mapping config passes 0.
     */
    public static void retryExhibitionCollectInfo(GiftConfigManager observer, ExhibitionCollectInfo info, Exception exception) {
        UIActuator.post(new GiftConfigExhibitionTask(observer, info, 0));
    }

    public static void retryRefreshCollectInfo(GiftConfigManager observer, ExhibitionCollectInfo info, Exception exception) {
        UIActuator.post(new GiftConfigExhibitionTask(observer, info, 1));
    }

    public static void retryRefreshMappingConfig(GiftConfigManager observer, GiftMappingConfig config, Exception exception) {
        UIActuator.post(new GiftConfigApplyRunnable(observer, config, 0));
    }

    public static void retryGiftMappingConfig(GiftConfigManager observer, GiftMappingConfig config, Exception exception) {
        UIActuator.post(new GiftConfigApplyRunnable(observer, config, 1));
    }

    public static void retryRefreshNormalSortList(GiftConfigManager observer, GiftNormalSortList list, Exception exception) {
        UIActuator.post(new GiftConfigRunnable(observer, list, 1));
    }

    public static void retryGiftNormalSortList(GiftConfigManager observer, GiftNormalSortList list, Exception exception) {
        UIActuator.post(new GiftConfigRunnable(observer, list, 0));
    }
}
