/*
 * Keeps a Vector-backed list with a soft cap. When the list already holds size elements, add and
 * addLast first drop the oldest slapSize elements and then append. Both bounds come from the
 * constructors or setters. addAll, get, remove and getRealMessages work on the same Vector
 * directly.
 */
package cybemex.project.voice.ds;

import com.garteria.PLog;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * 用这个类，向list中放的东西要注意，当达到上界的时候，会清掉最开始放进去的 SLAP_SIZE 个
 */

public final class LimitList<T> {

    public static final String TAG = "LimitList";

    private static final int DEFAULT_SIZE = 300;
    private static final int SLAP_SIZE = 150;


    private Vector<T> messages;

    private int size = DEFAULT_SIZE;

    private int slapSize = SLAP_SIZE;

    public LimitList() {
        messages = new Vector<>();
    }

    /**
     * slapSize is half of size by integer division, so size 21 gives slapSize 10.
     */
    public LimitList(int size) {
        this.size = size;
        this.slapSize = size / 2;
        messages = new Vector<>();
    }

    public LimitList(int size, int slapSize) {
        this.size = size;
        this.slapSize = slapSize;
        messages = new Vector<>();
    }


    /**
     * With the defaults, adding to a list of 300 first removes the 150 oldest, leaving 150, and
     * the append then makes 151. If trimming throws, the exception is printed and the element is
     * still added.
     */
    public boolean add(T element) {
        if (messages.size() >= size) {
            try {
                recycleSlap();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return messages.add(element);
    }

    public void addLast(T element) {
        if (messages.size() >= size) {
            try {
                recycleSlap();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        messages.add(messages.size(), element);
    }

    /**
     * This call is not checked against size, so it can push the list past the cap until the next
     * add or addLast trims it.
     */
    public void addAll(Collection<? extends T> collection) {
        messages.addAll(collection);
    }

    public T get(int index) {
        return messages.get(index);
    }

    public void clear() {
        messages.clear();
    }

    public int size() {
        return messages.size();
    }

    public boolean remove(T element) {
        return messages.remove(element);
    }

    /**
     * Only the cap changes here; the list is trimmed on the next add, not now.
     */
    public void changeSize(int size) {
        this.size = size;
    }

    /**
     * Removes from the front through the iterator and stops after slapSize removals or when the
     * list runs out.
     */
    private void recycleSlap() {
        int index = 0;
        Iterator<T> iterator = messages.iterator();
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

    /**
     * Returns the backing Vector itself, so changes made through it bypass the cap.
     */
    public List<T> getRealMessages() {
        return messages;
    }

    public void setSlapSize(int slapSize) {
        this.slapSize = slapSize;
    }
}
