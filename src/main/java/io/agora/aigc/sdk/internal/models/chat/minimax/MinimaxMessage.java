/*
 * Holds one message as a sender type, a sender name and its text, with plain accessors whose
 * snake_case names match the fields. There are no JSONField annotations and no Serializable
 * marker, and toString quotes all three values, so an unset value prints as 'null'.
 */
package io.agora.aigc.sdk.internal.models.chat.minimax;

import androidx.annotation.NonNull;

public class MinimaxMessage {
    private String sender_type;
    private String sender_name;
    private String text;

    public String getSender_name() {
        return sender_name;
    }

    public String getSender_type() {
        return sender_type;
    }

    public String getText() {
        return text;
    }

    public void setSender_name(String sender_name) {
        this.sender_name = sender_name;
    }

    public void setSender_type(String sender_type) {
        this.sender_type = sender_type;
    }

    public void setText(String text) {
        this.text = text;
    }

    @NonNull
    @Override
    public String toString() {
        return "MinimaxMessage{" +
                "sender_type='" + sender_type + '\'' +
                ", sender_name='" + sender_name + '\'' +
                ", text='" + text + '\'' +
                '}';
    }
}
