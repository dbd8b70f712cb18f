/*
 * Ordered key/value store that backs a list adapter and tells registered observers the index of
 * every change. keyList and valueList stay index-aligned, so a key's position in keyList is its
 * value's row. put appends, and once the list is over its cap it first drops the oldest SLAP_SIZE
 * entries, reporting them as a removed range before the add is reported.
 */
package cybemex.project.common.utils;

import java.util.ArrayList;
import java.util.List;

public final class ObservableAdapterMap<AnyKey, AnyValue> {

    public static final String TAG = "ObservableAdapterMap";
    /**
     * Number of entries recycleSlap drops at once.
     */
    private static final int SLAP_SIZE = 150;


    public interface Observer<AnyValue> {
        public void onMessageAdded(int newIndex, AnyValue value);

        public void onMessageClear(int clearIndex);

        public void onMessageRemoved(int removedIndex, AnyValue value);

        public void onMessageUpdated(int updatedIndex, AnyValue value);

        public void onMessageRemovedRange(int removedIndex, int size);
    }

    private List<AnyValue> valueList = new ArrayList<>();
    private List<AnyKey> keyList = new ArrayList<>();
    private List<Observer<AnyValue>> observers = new ArrayList<>();
    /**
     * Cap checked in put before each append. Example with 300: the put made while holding 301
     * entries trims to 151 and then appends, leaving 152.
     */
    private int size = 300;

    public ObservableAdapterMap() {
    }

    public ObservableAdapterMap(int size) {
        this.size = size;
    }

    public void clear() {
        keyList.clear();
        // Count is read before clearing so observers learn how many rows went away.
        int size = valueList.size();
        valueList.clear();
        for (int i = 0; i < observers.size(); i++) {
            observers.get(i).onMessageClear(size);
        }
    }

    public AnyValue get(AnyKey key) {
        // put never checks for an existing key, so with duplicates, get, update and remove all act
        // on the first match only.
        int index = keyList.indexOf(key);
        if (index >= 0) {
            return valueList.get(index);
        }
        return null;
    }


    public AnyValue getIndex(int index) {
        return valueList.get(index);
    }

    public void put(AnyKey key, AnyValue value) {
        // With a cap below SLAP_SIZE, the subList call in recycleSlap throws, the catch prints it,
        // and the entry is still appended untrimmed.
        if (valueList.size() > size) {
            try {
                recycleSlap();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        keyList.add(key);
        valueList.add(value);
        for (int i = 0; i < observers.size(); i++) {
            // The new entry always goes at the end, so its index is the size minus one.
            observers.get(i).onMessageAdded((valueList.size() - 1), value);
        }
    }

    public void register(Observer<AnyValue> observer) {
        observers.add(observer);
    }

    public void release() {
        keyList.clear();
        valueList.clear();
        // Unlike clear, this drops observers without notifying them.
        observers.clear();
    }

    public void remove(AnyKey key) {
        int index = keyList.indexOf(key);
        if (index >= 0) {
            AnyValue value = valueList.get(index);
            keyList.remove(index);
            valueList.remove(index);
            for (int i = 0; i < observers.size(); i++) {
                observers.get(i).onMessageRemoved(index, value);
            }
        }
    }

    public int size() {
        return keyList.size();
    }

    public void unregister(Observer<AnyValue> observer) {
        observers.remove(observer);
    }

    public void update(AnyKey key, AnyValue value) {
        int index = keyList.indexOf(key);
        if (index >= 0) {
            valueList.set(index, value);
            for (int i = 0; i < observers.size(); i++) {
                observers.get(i).onMessageUpdated(index, value);
            }
        }
    }


    private void recycleSlap() {
        // drop the oldest SLAP_SIZE entries in one step
        keyList = new ArrayList<>(keyList.subList(SLAP_SIZE, keyList.size()));
        valueList = new ArrayList<>(valueList.subList(SLAP_SIZE, valueList.size()));
        for (int i = 0; i < observers.size(); i++) {
            observers.get(i).onMessageRemovedRange(0, SLAP_SIZE);
        }
    }
}
