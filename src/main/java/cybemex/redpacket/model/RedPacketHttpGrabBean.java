/*
 * Data holder for a grab result: a count, sender name and avatar, a title and a purchase report.
 */
package cybemex.redpacket.model;

import com.mirezo.action.Keepable;

import cybemex.project.voice.model.AdjustPurchaseReport;

public class RedPacketHttpGrabBean implements Keepable {
    public int get;
    public Sender sender;
    public String title;
    /**
     * Starts null, since no default is assigned.
     */
    public AdjustPurchaseReport adjust_report;

    public static class Sender implements Keepable {
        public String avatar;
        public String name;
    }
}
