/*
 * Message box decoration manifest: the revision, each box type and the nine-patch image resource
 * used to draw it.
 */
package cybemex.project.common.effect.msgdecor;

import android.text.TextUtils;

import com.mirezo.action.Keepable;

import java.util.List;

public class MsgDecorManiFest implements Keepable {

    public int rev = 0;
    public List<MsgDecorManiFestItem> message_boxs;

    /**
     * Returns the first item whose message_box_type equals type, or null when the list is null or
     * nothing matches; two nulls compare equal.
     */
    public MsgDecorManiFestItem find(String type) {
        if (message_boxs == null) return null;
        for (MsgDecorManiFestItem item : message_boxs) {
            if (TextUtils.equals(item.message_box_type, type)) {
                return item;
            }
        }
        return null;
    }

    public static class MsgDecorManiFestItem implements Keepable {
        public String message_box_type;
        public MsgDecorManiFestItemResource animate;
    }

    public static class MsgDecorManiFestItemResource implements Keepable {
        public String local;
        public String remote;
        /**
         * Handed to NinePatch.isNinePatchChunk and NinePatchChunk.deserialize before use, so bad
         * bytes make loading fail instead of drawing.
         */
        public byte[] chunk;//nine-patch chunk
        /**
         * Parsed with Color.parseColor; an unparsable value is logged and the text color left
         * unchanged.
         */
        public String textColor;
    }


}
