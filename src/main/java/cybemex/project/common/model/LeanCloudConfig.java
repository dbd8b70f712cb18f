/*
 * Holds a host, an unmute_send flag and a nested block with api and rtm strings.
 */
package cybemex.project.common.model;

import com.mirezo.action.Keepable;

public class LeanCloudConfig implements Keepable {

    public String host;
    public LeanCloudSeverConfig leancloud;
    public boolean unmute_send;

    public static class LeanCloudSeverConfig implements Keepable {
        public String api;
        public String rtm;
    }
}
