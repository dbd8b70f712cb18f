/*
 * Keepable holder for a task list, a TimeInfo start and end pair, and a time value. Each
 * TaskBeanItem carries two name variants, and getName picks one of them.
 */
package cybemex.project.hig.bounty.manager.bean;

import com.mirezo.ToolKit;
import com.mirezo.action.Keepable;

import java.util.ArrayList;

import cybemex.project.hig.bounty.action.ServerActionBountyActionResult;

public class TaskBean implements Keepable {

    public ArrayList<TaskBeanItem> list;
    public TimeInfo info;
    public long time;

    /**
     * 任务item
     * user_count         任务进度
     * condition_count    任务完成条件
     * status             任务状态
     */
    public class TaskBeanItem implements Keepable {
        public String task_key;
        public int user_count;
        public int condition_count;
        public String name;
        public String name_tw;
        public ArrayList<ServerActionBountyActionResult.GiftsItem> gifts;
        public String status;

        /**
         * Returns name when ToolKit.isSimplifiedChinese is true and name_tw otherwise, even if the
         * chosen field is null.
         */
        public String getName() {
            if (ToolKit.isSimplifiedChinese) {
                return name;
            } else {
                return name_tw;
            }
        }
    }

    public class TimeInfo implements Keepable {
        public long start_time;
        public long end_time;
    }


}
