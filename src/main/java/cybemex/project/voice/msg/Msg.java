package cybemex.project.voice.msg;

// The room temporary (private) message, moved unchanged out of
// cybemex.project.voice.dialog.TemporaryConversationDialog (left out of the build as the old
// private-chat dialog), so that the live room-temp-message managers of this package keep their
// message type.

/**
 * `type` holds the direction (`TYPE_RECEIVED`/`TYPE_SENT`) and `contentType` holds text or
 * image. Both use the values 0 and 1, so swapping the constructor arguments still compiles but
 * produces the wrong message.
 */
public class Msg {
    public static final int TYPE_RECEIVED = 0;
    public static final int TYPE_SENT = 1;

    public static final int TYPE_TEXT = 0;
    public static final int TYPE_IMAGE = 1;

    private String fromUserId;
    private String toUserId;

    private int contentType;


    private String content;
    private int type;
    /**
     * Defaults to 0.0 until an upload reports progress.
     */
    private double progress;

    public Msg(String content, int type, int contentType) {
        this.content = content;
        this.type = type;
        this.contentType = contentType;
    }


    public String getContent() {
        return content;
    }

    public int getType() {
        return type;
    }

    public int getContentType() {
        return contentType;
    }

    public void setProgress(double progress) {
        this.progress = progress;
    }

    public double getProgress() {
        return progress;
    }

    public String getFromUserId() {
        return fromUserId;
    }

    public void setFromUserId(String userId) {
        this.fromUserId = userId;
    }

    public String getToUserId() {
        return toUserId;
    }

    public void setToUserId(String toUserId) {
        this.toUserId = toUserId;
    }
}
