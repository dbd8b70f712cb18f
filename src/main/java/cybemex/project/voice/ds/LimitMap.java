/*
 * Wraps a LinkedHashMap with a cap. Once the map holds more than size entries, put removes the
 * oldest slapSize entries in insertion order, posts a VoiceEvent.MyselfOwnMessages(-99) on the
 * default EventBus, and then stores the new pair. Lookups, removal and the values view go straight
 * to the same map.
 */
package cybemex.project.voice.ds;

import com.garteria.PLog;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import cybemex.project.voice.event.VoiceEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 有上限的 LinkedHashMap，超过上限时会清掉最开始放进去的 slapSize 个
 */

public final class LimitMap<AnyKey, AnyValue> {

    public static final String TAG = "LimitMap";

    private static final int DEFAULT_SIZE = 300;
    private static final int SLAP_SIZE = 150;

    private int size = DEFAULT_SIZE;

    private int slapSize = SLAP_SIZE;


    private LinkedHashMap<AnyKey, AnyValue> limitMap;

    public LimitMap() {
        limitMap = new LinkedHashMap<>();
    }

    /**
     * slapSize is half of size, rounded down.
     */
    public LimitMap(int size) {
        this.size = size;
        this.slapSize = size / 2;
        limitMap = new LinkedHashMap<>();
    }

    /**
     * The test is strictly greater than, so the map can reach size + 1 entries. With the defaults,
     * a put into 301 entries drops 150, leaving 151, and then stores the new pair. Replacing an
     * existing key also triggers the trim. Any exception during the trim or the post is logged,
     * and the put still goes ahead.
     */
    public AnyValue put(AnyKey key, AnyValue value) {
        if (limitMap.size() > size) {
            try {
                recycleSlap();
                EventBus.getDefault().post(new VoiceEvent.MyselfOwnMessages(-99));
            } catch (Exception e) {
                PLog.d(TAG, "put exception: " + e.getMessage());
                e.printStackTrace();
            }
        }
        return limitMap.put(key, value);
    }

    public AnyValue get(AnyKey key) {
        return limitMap.get(key);
    }

    public void clear() {
        limitMap.clear();
    }

    public int size() {
        return limitMap.size();
    }

    public Collection<AnyValue> values() {
        return limitMap.values();
    }


    /**
     * Walks the entry set from the oldest insertion and removes through the iterator, so the map
     * is never modified behind the iteration.
     */
    private void recycleSlap() {
        int index = 0;
        Iterator<Map.Entry<AnyKey, AnyValue>> iterator = limitMap.entrySet().iterator();
        while (iterator.hasNext()) {
            if (index >= slapSize) {
                PLog.d(TAG, "clear message over");
                break;
            }
            iterator.next();
            iterator.remove();
            index++;
        }
    }

    public AnyValue remove(AnyKey key) {
        return limitMap.remove(key);
    }

    /**
     * No trim happens here; the next put applies the new cap.
     */
    public void setSize(int size) {
        this.size = size;
    }

    public void setSlapSize(int slapSize) {
        this.slapSize = slapSize;
    }

    /**
     * Only the first key in insertion order whose value equals the argument is removed, and that
     * key's value is returned.
     */
    public AnyValue removeByValue(AnyValue value) {
        AnyKey key = null;
        Iterator<AnyKey> iterator = limitMap.keySet().iterator();
        while (iterator.hasNext()) {
            AnyKey mkey = iterator.next();
            if (limitMap.get(mkey).equals(value)) {
                key = mkey;
                break;
            }
        }
        return limitMap.remove(key);
    }
}
