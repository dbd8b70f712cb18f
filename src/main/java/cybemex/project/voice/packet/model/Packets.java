/*
 * Holds a list of lucky bags, each with counts, amount, two countdowns, a status string and an
 * unlock condition. The two helper methods compare strings with null-safe TextUtils.equals, so a
 * missing status or condition type gives false, not an exception.
 */
package cybemex.project.voice.packet.model;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.mirezo.action.Keepable;

import java.util.List;

public class Packets implements Keepable {

    public List<PacketInfo> lucky_bags;

    /**
     * An unlock condition: its type, current progress and required count toward the named bag.
     */
    public static class PacketCondition implements Keepable {
        public String type;
        public int current;
        public int count;
        public String lucky_bag_id;

        @NonNull
        @Override
        public String toString() {
            return "PacketCondition{" +
                    "type='" + type + '\'' +
                    ", current=" + current +
                    ", count=" + count +
                    '}';
        }
    }

    public static class PacketInfo implements Keepable {
        public String lucky_bag_id;
        public int count;
        public int amount;
        /**
         * Both countdowns are long, and their unit is not fixed by this code.
         */
        public long condition_countdown;
        public long grab_countdown;
        public String status;
        /**
         * Starts as an empty condition, so isLike on a newly built object reads a null type and
         * returns false instead of throwing.
         */
        public PacketCondition condition = new PacketCondition();


        /**
         * True only when status is exactly "grabbing"; null or any other value gives false.
         */
        public boolean isGrabbing() {
            return TextUtils.equals(this.status, "grabbing");
        }


        /**
         * True only when the condition type is exactly "press_like_add".
         */
        public boolean isLike() {
            return TextUtils.equals(this.condition.type, "press_like_add");
        }

        @NonNull
        @Override
        public String toString() {
            return "PacketInfo{" +
                    "lucky_bag_id='" + lucky_bag_id + '\'' +
                    ", count=" + count +
                    ", amount=" + amount +
                    ", condition_countdown=" + condition_countdown +
                    ", grab_countdown=" + grab_countdown +
                    ", status='" + status + '\'' +
                    ", condition=" + condition +
                    '}';
        }
    }

}
