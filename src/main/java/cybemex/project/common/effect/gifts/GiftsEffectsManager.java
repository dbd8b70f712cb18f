/*
 * Holds the gift manifest, loaded lazily from EffectsMainFestManager.aManager, and a gift_type
 * lookup cache over its items. It answers name and image queries for a React callback and converts
 * manifest items into Gift objects. updateManifest either re-verifies the current manifest or
 * saves and downloads a newer one. checkManifest verifies local resources, starts downloads and,
 * when no manifest exists, clears stored data and retries loading a limited number of times. A
 * static checking flag, reached under three setter names, is shared by all instances.
 */
package cybemex.project.common.effect.gifts;

import android.text.TextUtils;

import com.garteria.PLog;
import com.garteria.ThreadToolKit;
import com.nornedex.GlobalUserState;
import com.facebook.react.bridge.Callback;
import com.mirezo.action.Action;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import cybemex.project.common.effect.ApkResourceManager;
import cybemex.project.common.effect.EffectsMainFestManager;
import cybemex.project.common.exhibition.gift.Gift;
import cybemex.project.common.exhibition.gift.model.GiftInfoForReact;
import cybemex.project.common.exhibition.gift.model.GiftManifest;
import cybemex.project.common.exhibition.gift.model.GiftManifestItem;
import cybemex.project.common.model.RoomGiftRebate;
import cybemex.project.common.tool.GsonParser;

import unnamed.ActionRunnable;
import unnamed.MultiActionRunnable3;
import unnamed.MultiCaseComparator;

public class GiftsEffectsManager {

    private static final String TAG = "GiftsEffectsManager";

    /**
     * Null until EffectsMainFestManager returns a manifest; several methods here and
     * GiftCardListTask load it on first use.
     */
    public GiftManifest giftManifest;
    /**
     * Counts checkManifest calls that found no manifest; it is never reset here.
     */
    public int retryCount = 0;

    public final HashMap pendingGifts = new HashMap<>();
    /** The collected (level-up) gifts of the last panel build, keyed by gift_type. */
    public final HashMap collectGiftMap = new HashMap<>();
    /**
     * Static and volatile, so every instance and thread reads the same latest value.
     */
    public static volatile boolean checking;

    public static boolean isChecking() {
        PLog.logInfo(TAG, "gift isChecking = " + checking);
        return checking;
    }

    //统一互斥
    public static void setChecking(boolean v) {
        checking = v;
        PLog.logInfo(TAG, "gift setChecking = " + checking);
    }

    /**
     * The cache-clean path's name for the same guard: after the manifest holder is cleared, false
     * lets the next query load it again.
     */
    public static void setManifestReady(boolean v) {
        setChecking(v);
    }

    /**
     * The manifest loader's name for the same guard, cleared when a load ends however it ends.
     */
    public static void setLoading(boolean v) {
        setChecking(v);
    }

    /**
     * Maps gift_type to manifest item. It is filled in one pass only while empty; later misses
     * fall back to giftManifest.find and are added one at a time.
     */
    public final HashMap itemMap = new HashMap<>();

    /**
     * Runs on a worker thread and passes the callback a JSON GiftInfoForReact. An unknown gift or
     * one without an image yields a result with nothing set.
     */
    public final void fetchGiftInfo(Callback callBack, final String type) {
        ThreadToolKit.runOnWorker(() -> {
            GiftInfoForReact result = new GiftInfoForReact();
            GiftManifestItem item = getGiftItem(type);
            if (item != null && !TextUtils.isEmpty(item.image)) {
                result.gift_name = getGiftName(type);
                GiftManifestItem itemNew = getGiftItem(type);
                if (itemNew != null) {
                    int drawableId = ApkResourceManager.getDrawableResId(itemNew.localImage);
                    // A nonzero id means a bundled drawable exists, so gift_image becomes "local"
                    // and the method returns early, skipping the cache lookup.
                    if (drawableId != 0) {
                        result.gift_image = "local";
                        if (callBack != null) {
                            callBack.invoke(GsonParser.getGson().toJson(result));
                        }
                        return;
                    }
                    String cache = EffectsMainFestManager.GetImageCacheFilePath(itemNew.image);
                    // An empty cache path leaves gift_image unset.
                    if (!TextUtils.isEmpty(cache)) {
                        result.gift_image = cache;
                    }
                }
            }
            if (callBack != null) {
                callBack.invoke(GsonParser.getGson().toJson(result));
            }
        });
    }

    /**
     * Sorts the items by the given sub key and drops every item that has no entry for it.
     */
    public static void filterBySubKey(String key, ArrayList<GiftManifestItem> list) {
        final String subKey = key;
        // Sorting first keeps the surviving items in comparator order, because the iterator
        // removal does not reorder them.
        Collections.sort(list, new MultiCaseComparator(subKey, 9));
        Iterator<GiftManifestItem> iterator = list.iterator();
        while (iterator.hasNext()) {
            GiftManifestItem item = iterator.next();
            boolean isRemove = true;
            // With key "party", an item whose sort_sub holds "party" stays; one with only "home",
            // or a null sort_sub, is removed.
            if (item.sort_sub != null && item.sort_sub.containsKey(subKey)) {
                isRemove = false;
            }
            if (isRemove) {
                iterator.remove();
            }
        }
    }

    /**
     * Needs a non-empty price list and a loaded giftManifest, for cdn; otherwise it throws.
     * Category and value come from the first price entry.
     */
    public final Gift toGift(int revision, GiftManifestItem giftManifestItem) {
        String name = giftManifestItem.gift_type;
        String category = giftManifestItem.price.get(0).type;
        int price = giftManifestItem.price.get(0).count;
        // Plain concatenation: cdn "c/" plus image "a.png" gives "c/a.png".
        String iconUrl = giftManifest.cdn + giftManifestItem.image;
        Gift gift = new Gift();
        // Defaults; rank, count and rarity are overwritten below from the item.
        gift.rank = 0;
        gift.senderId = "";
        gift.receiverId = "";
        gift.message = "";
        gift.count = 0;
        gift.rarity = 0;
        gift.name = name;
        gift.category = category;
        gift.value = price;
        gift.tag = iconUrl;
        gift.catType = giftManifestItem.cat_type;
        gift.revision = revision;
        gift.fromRev = giftManifestItem.from_rev;
        gift.quantity = giftManifestItem.min_vip_level;
        gift.title = giftManifestItem.getNameNew();
        gift.rank = giftManifestItem.popular;
        gift.visible = giftManifestItem.levelUp;
        gift.vipFlag = giftManifestItem.need_confirm;
        gift.ringInfo = giftManifestItem.ring_info;
        if (giftManifestItem.gift_map != null) {
            gift.mainType = giftManifestItem.gift_map.main_type;
        }
        gift.count = giftManifestItem.count;
        GiftManifestItem.GiftOption giftOption = giftManifestItem.option;
        if (giftOption != null) {
            gift.items = giftOption.multi;
            GiftManifestItem.Graffiti temp = giftOption.graffiti;
            if (temp != null) {
                gift.enabled = temp.enabled;
                gift.iconUrl = temp.icon;
            }
        }
        RoomGiftRebate roomGiftRebate = giftManifestItem.rebateInfo;
        if (roomGiftRebate != null) {
            String roomGiftImg = roomGiftRebate.img;
        }
        List<GiftManifestItem.GiftManifestItemTag> extraItems = giftManifestItem.tag;
        if (extraItems != null) {
            gift.extraItems = extraItems;
        }

        // Rarity is read from orig_price under the first price's type, as a Double (120.0 becomes
        // 120) or an Integer. The "icon" entry becomes link. Any exception, such as a non-String
        // icon, is swallowed and leaves the values set so far.
        try {
            if (giftManifestItem.orig_price != null
                    && giftManifestItem.orig_price.get(giftManifestItem.price.get(0).type) != null) {
                Object obj = giftManifestItem.orig_price.get(giftManifestItem.price.get(0).type);
                if (obj instanceof Double) {
                    gift.rarity = ((Double) obj).intValue();
                } else if (obj instanceof Integer) {
                    gift.rarity = (Integer) obj;
                }
                gift.link = (String) giftManifestItem.orig_price.get("icon");
            }
        } catch (Exception e) {
        }
        return gift;
    }

    /**
     * With the same revision, only checkManifest runs. Otherwise the new manifest is saved, its
     * resources are downloaded and a worker task is started, without calling onSuccess here. An
     * exception gives onSuccess -1.
     */
    public final void updateManifest(int currentRevision, GiftManifest newManifest, Action onSuccess) {
        try {
            if (currentRevision == newManifest.rev) {
                checkManifest(onSuccess);
                return;
            }
            EffectsMainFestManager manifestManager = EffectsMainFestManager.aManager;
            manifestManager.saveGiftManifest(newManifest);
            manifestManager.downloadAndSaveGiftsManifestResource(newManifest, false);
            ThreadToolKit.runOnWorker(new MultiActionRunnable3(newManifest, 18));
        } catch (Exception e) {
            e.printStackTrace();
            if (onSuccess != null) {
                onSuccess.func(-1);
            }
        }
    }

    /**
     * onSuccess gets 0 only when verification returns an empty set; a null or non-empty set starts
     * the resource download again instead.
     */
    public final void checkManifest(Action onSuccess) {
        if (giftManifest == null) {
            giftManifest = EffectsMainFestManager.aManager.getGiftManifest();
        }
        if (giftManifest != null) {
            EffectsMainFestManager manifestManager = EffectsMainFestManager.aManager;
            Set<String> notExistedSet = manifestManager.verifyGiftDecorManifestData(giftManifest);
            if (notExistedSet != null && notExistedSet.size() == 0) {

                if (onSuccess != null) {
                    onSuccess.func(0);
                }
            } else {
                manifestManager.downloadAndSaveGiftsManifestResource(giftManifest, false);
            }
            GlobalUserState state = GlobalUserState.INSTANCE;
            // The report task runs only while the mark is set, and the mark is changed right after
            // scheduling it.
            if (state.getGiftReportMark()) {
                ThreadToolKit.runOnWorker(new MultiActionRunnable3(this, 17));
                state.markGiftReportMark();
            }
        } else {
            EffectsMainFestManager manifestManager = EffectsMainFestManager.aManager;
            // With no manifest, the stored version and manifest are cleared and the guard is
            // released before any retry.
            manifestManager.removeGiftsManifestVersion();
            manifestManager.removeGiftManifest();
            setChecking(false);
            // retry loading the manifest a limited number of times
            if ((++retryCount) < 3) {
                if (!isChecking()) {
                    setChecking(true);
                    ThreadToolKit.runOnWorker(new ActionRunnable(3, this, null));
                }
            }
        }
    }

    /**
     * Returns "" when the manifest or the item is missing.
     */
    public final String getGiftName(String key) {
        String result = "";
        if (giftManifest == null) {
            giftManifest = EffectsMainFestManager.aManager.getGiftManifest();
        }
        if (giftManifest != null) {

            GiftManifestItem item = getGiftItem(key);
            if (item != null) {
                result = item.getNameNew();
            }
        }
        return result;
    }

    public final GiftManifestItem getGiftItem(String giftKey) {
        GiftManifestItem item = null;
        // An empty key returns null without loading the manifest.
        if (!TextUtils.isEmpty(giftKey)) {
            if (giftManifest == null) {
                giftManifest = EffectsMainFestManager.aManager.getGiftManifest();
            }
            if (itemMap.isEmpty() && giftManifest != null) {
                for (int i = 0; i < giftManifest.gifts.size(); i++) {
                    // If two gifts share a gift_type, the later one wins.
                    itemMap.put(giftManifest.gifts.get(i).gift_type, giftManifest.gifts.get(i));
                }
            }
            if (itemMap.get(giftKey) != null) {
                item = (GiftManifestItem) itemMap.get(giftKey);
            } else if (giftManifest != null) {
                item = giftManifest.find(giftKey);
                if (item != null) {
                    itemMap.put(item.gift_type, item);
                }
            }
        }
        return item;
    }
}
