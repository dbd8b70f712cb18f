/*
 * Holds the outcome of a WeChat payment as a success flag and a dim count, which default to false
 * and zero.
 */
package cybemex.project.common.pay.bean;

import com.mirezo.action.Keepable;

import java.io.Serializable;

public class WeChatPayResultBean implements Keepable, Serializable {
    public boolean success = false;
    public long dim = 0;

    @Override
    public String toString() {
        return "WeChatPayResultBean{" +
                "success=" + success +
                ", dim=" + dim +
                '}';
    }
}
