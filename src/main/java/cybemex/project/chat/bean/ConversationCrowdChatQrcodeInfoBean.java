/*
 * Carries a server_time, a qrcode with its expire_at and url, and two flags for joining by id
 * search or by QR code.
 */
package cybemex.project.chat.bean;

import com.mirezo.action.Keepable;

public class ConversationCrowdChatQrcodeInfoBean implements Keepable {

    public long server_time;
    public Qrcode qrcode;
    public boolean join_by_id_search;
    public boolean join_by_qrcode;

    public static class Qrcode implements Keepable {
        public long expire_at;
        public String url;
    }
}
