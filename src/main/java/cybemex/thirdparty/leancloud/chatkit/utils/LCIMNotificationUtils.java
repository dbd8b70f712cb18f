package cybemex.thirdparty.leancloud.chatkit.utils;

import java.util.HashSet;
import java.util.Set;

/**
 * The conversations now on screen, by id: the conversation adds its tag while it shows and removes
 * it when it pauses.
 */
public class LCIMNotificationUtils {
    private static final Set<String> notificationTagSet = new HashSet<>();

    public static synchronized void addTag(String tag) {
        notificationTagSet.add(tag);
    }

    public static synchronized void removeTag(String tag) {
        notificationTagSet.remove(tag);
    }
}
