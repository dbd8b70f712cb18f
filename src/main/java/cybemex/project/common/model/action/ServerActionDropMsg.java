package cybemex.project.common.model.action;

import com.mirezo.action.Keepable;

/**
 * child_type starts empty, so it matches neither host_fly nor vice_fly.
 */
public class ServerActionDropMsg implements Keepable {

    /**
     * type -> message
     * child_type -> 杜鹃叫主播和副驾驶功能的区分:
     * host_fly 叫主播
     * vice_fly 叫副驾驶
     */
    public String child_type = "";

}
