/*
 * Keeps an ordered list of per-day vote records, each with a title, a day index, a vote result and
 * the seat positions that applied or withdrew. getOrCreateItem returns the first record for a day
 * whose result is still null, or appends a new one. Once a result is set on a record, later
 * lookups for that day skip it, so one day can build up several records in turn. logItems writes
 * the whole list to PLog.
 */
package cybemex.werewolf.model;

import com.garteria.PLog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import cybemex.project.common.model.VoteResultInfo;

public class WereWolfVoteResultRecord {
    /**
     * Items stay in the order getOrCreateItem created them, and several may share a dayIndex.
     */
    public final LinkedList<WereWolfVoteResultRecordItem> items = new LinkedList<>();


    public static class WereWolfVoteResultRecordItem {
        private String title;
        private int dayIndex;
        private VoteResultInfo voteResultInfo;
        /**
         * Both position lists keep insertion order and hold each position at most once, because of
         * the contains checks in the add methods.
         */
        private List<Integer> applyPositions = new ArrayList<>();
        private List<Integer> quitApplyPositions = new ArrayList<>();


        public final void setTitle(String title) {
            this.title = title;
        }

        public final String getTitle() {
            return title;
        }

        public final void setDayIndex(int dayIndex) {
            this.dayIndex = dayIndex;
        }

        public final int getDayIndex() {
            return dayIndex;
        }

        public final void setVoteResultInfo(VoteResultInfo voteResultInfo) {
            this.voteResultInfo = voteResultInfo;
        }

        public final VoteResultInfo getVoteResultInfo() {
            return voteResultInfo;
        }

        /**
         * The int is boxed, and contains compares by equals, so a repeated position is skipped
         * rather than added twice.
         */
        public final void addQuitApplyPosition(int position) {
            if (!quitApplyPositions.contains(position)) {
                this.quitApplyPositions.add(position);
            }
        }

        public final void addApplyPosition(int position) {
            if (!applyPositions.contains(position)) {
                this.applyPositions.add(position);
            }
        }

        /**
         * Returns the live list as a raw List, so a caller's changes alter this record and bypass
         * the duplicate check.
         */
        public final List getApplyPositions() {
            return this.applyPositions;
        }

        public final List getQuitApplyPositions() {
            return this.quitApplyPositions;
        }


        @Override
        public final String toString() {
            // The trailing newline makes each item in the logged list's bracketed output start a
            // new line after the separator.
            return "WereWolfVoteResultRecordItem{" +
                    "title='" + title + '\'' +
                    ", dayIndex=" + dayIndex +
                    ", voteResultInfo=" + voteResultInfo +
                    ", applyPositions=" + applyPositions +
                    ", quitApplyPositions=" + quitApplyPositions +
                    "}\n";
        }
    }

    /**
     * Returns the item of the given day that has no vote result yet, creating and appending one if none exists.
     */
    public final WereWolfVoteResultRecordItem getOrCreateItem(int dayIndex) {
        LinkedList<WereWolfVoteResultRecordItem> items = this.items;
        WereWolfVoteResultRecordItem item = null;
        Iterator iter = items.iterator();
        while (iter.hasNext()) {
            WereWolfVoteResultRecordItem item1 = (WereWolfVoteResultRecordItem) iter.next();
            // Both conditions must hold. With items (day 2, result set) and (day 2, no result), a
            // call for day 2 returns the second; a call for day 3 finds nothing and appends a new
            // item.
            if (item1.getDayIndex() == dayIndex && item1.getVoteResultInfo() == null) {
                item = item1;
                break;
            }
        }
        if (item == null) {
            item = new WereWolfVoteResultRecordItem();
            item.setDayIndex(dayIndex);
            items.add(item);
            return item;
        } else {
            return item;
        }
    }

    public final void logItems() {
        PLog.logInfo("VoteResultRecord", items.toString());
    }
}
