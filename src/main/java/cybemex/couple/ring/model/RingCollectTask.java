/*
 * Describes a list of collection tasks; each task has a name, a description, current and needed
 * counts, and a list of prizes given by name and image.
 */
package cybemex.couple.ring.model;

import com.mirezo.action.Keepable;

import java.util.List;

public class RingCollectTask implements Keepable {

    public List<CollectTask> ringTasks;

    public static class CollectTask implements Keepable {
        public String name;
        public String describe;
        public int currCount;
        public int needCount;
        public List<CollectPrize> prize;
    }

    public static class CollectPrize implements Keepable {
        public String name;
        public String image;
    }


}
