package cybemex.project.common.union;

import com.mirezo.action.Destroyable;

import org.json.JSONObject;

/**
 * 事件过滤器，用来进行业务之间的一些单独处理
 */

public interface UnifiedBridgeFilter extends Destroyable {

    /**
     * @param action  序列值
     * @param params  参数
     * @param options 参数
     * @param source  数据发送者
     */
    boolean filterAction(String action, JSONObject params, UnifiedBridgeModel.UnifiedBridgeModelOption options, IUnifiedBridge source);

    /**
     * 释放源
     */
    @Override
    void destroy();
}
