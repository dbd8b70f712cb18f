// Stand-in for the Umeng SDK (analytics and social sharing services, not served here and not
// rebuilt): its debug log helper, whose link for a log topic (read by unnamed/TextBuildUtils) is
// the topic itself, as no help site is reached here.
package com.umeng.commonsdk.debug;

public class UMLogUtils {
    public static String makeUrl(String topic) {
        return topic;
    }
}
