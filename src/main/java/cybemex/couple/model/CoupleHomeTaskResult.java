/*
 * Holds the couple home task list plus a time value. Each ListDTO entry carries status, timing and
 * progress numbers, and a TaskInfoDTO that describes the task: names, day and time length, gift,
 * condition, price and descriptions. Most numbers are boxed, so any of them can be null, and
 * unboxing a null one throws a NullPointerException.
 */
package cybemex.couple.model;

import com.mirezo.action.Keepable;

import java.util.List;

import cybemex.project.common.utils.Utils;

public class CoupleHomeTaskResult implements Keepable {

    public List<ListDTO> list;
    public Long time;

    public static class ListDTO implements Keepable {

        public String task_id;
        public Integer status;
        public Long timeout;
        public Long remain_time;
        public TaskInfoDTO task_info;
        public Integer task_value;
        public Integer now;
        public Integer start;
        public Integer now_value;

        public static class TaskInfoDTO implements Keepable {

            public String key;
            public String name;
            public String name_tw;

            public Integer day;
            public String type_name;
            public String type_name_tw;
            public Integer timelen;

            public GiftDTO gift;

            public ConditionDTO condition;
            public String describe;
            public String describe_tw;
            public Price price;

            /**
             * A plain int that defaults to 0, unlike the boxed numbers around it.
             */
            public int view_sv = 0;

            /**
             * Returns true when view_sv is at most the int that Utils.stringToInt yields for the
             * fixed string "294". With the default view_sv of 0, that holds whenever the int is
             * not negative.
             */
            public boolean getSvShow() {
                String string = "294";
                int val = Utils.stringToInt(string);
                return view_sv <= val;
            }

            public static class Price implements Keepable {
                public String type;
                public int count;
            }

            public static class GiftDTO implements Keepable {

                public String image;
                public String dress_name;
                public String dress_name_tw;
                public String type;
                public String key;

            }

            public static class ConditionDTO implements Keepable {

                public Integer happyval;

            }

        }

    }

}
