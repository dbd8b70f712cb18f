package cybemex.project.common.engine;

import com.mirezo.action.Keepable;

/**
 * Data holder carrying one operation-type string for the global socket.
 */
public class GlobalSystemOperation implements Keepable {
    public String op_type;// 操作类型
}
