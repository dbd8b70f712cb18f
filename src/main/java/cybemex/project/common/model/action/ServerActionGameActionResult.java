/*
 * Game action result whose display window is fixed when the object is built: endTime is set five
 * minutes, 300000 ms, after construction. Both time methods measure against that moment.
 */
package cybemex.project.common.model.action;

import com.mirezo.action.Keepable;

import java.util.Collections;
import java.util.List;

public class ServerActionGameActionResult implements Keepable {

    public int duration;
    public String action;
    public List<List<String>> pairs;
    public List<List<String>> paired;
    public ServerActionGameActionResultData data;
    // 以下是 翻牌筛选人物用的
    public String id;
    public String type;
    public String user_id;
    public int position;


    /**
     * 设置一个超时的时间，获取展示的时长
     */
    private long endTime = System.currentTimeMillis() + 5 * 60 * 1000;

    /**
     * Built at time t, this returns true while the current time is earlier than t + 300000 ms.
     */
    public boolean isAlive() {
        return endTime > System.currentTimeMillis();
    }

    /**
     * Remaining milliseconds; this becomes negative after expiry, so it is a positive duration
     * only while isAlive holds.
     */
    public long getShowTime() {
        return endTime - System.currentTimeMillis();
    }


    public static class ServerActionGameActionResultData implements Keepable {

        public boolean reset;
        /**
         * Defaults to the immutable Collections.EMPTY_LIST, so adding to it throws; replace the
         * list before adding cards.
         */
        public List<String> cards = Collections.EMPTY_LIST;
        public int stay; //预言家卡牌位置
        public int repeat = 1;
        public boolean before_pop;
    }

}
