/*
 * A first-in, first-out queue backed by an ArrayList: enQueue appends to the end and poll takes
 * from the front.
 */
package cybemex.project.voice.ds;

import java.util.ArrayList;
import java.util.List;

/*
* Queue 仅用在单线程的情况下使用
* */
public class Queue<AnyType> {

    private List<AnyType> contents;

    public Queue() {
        contents = new ArrayList<>();
    }

    public int size() {
        return contents.size();
    }

    public boolean enQueue(AnyType element) {
        return contents.add(element);
    }

    public void clear() {
        contents.clear();
    }

    /**
     * Returns null when empty, so a stored null element looks the same as an empty queue. Each
     * poll shifts the remaining elements down by one.
     */
    public AnyType poll() {
        if(contents.size() > 0) {
            AnyType element = contents.get(0);
            contents.remove(element);
            return element;
        }
        return null;
    }

    public boolean remove(AnyType element) {
        return contents.remove(element);
    }

}
