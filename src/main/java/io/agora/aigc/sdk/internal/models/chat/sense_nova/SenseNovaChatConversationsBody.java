/*
 * Mutable bean holding the fields of a chat conversation request: an action, content, a model
 * name, a session id, a stream flag and an array of know_ids. Each getter and setter passes its
 * value straight through with no checks, so the string fields and the array stay null, and stream
 * stays false, until set.
 */
package io.agora.aigc.sdk.internal.models.chat.sense_nova;

import androidx.annotation.NonNull;

import java.util.Arrays;

public class SenseNovaChatConversationsBody {
    private String action;
    private String content;
    private String model;
    private String session_id;
    private boolean stream;

    /**
     * The setter stores the caller's array itself and the getter returns it, so later edits to
     * that array show up here.
     */
    private String[]  know_ids;

    public String getAction() {
        return action;
    }

    public String getContent() {
        return content;
    }

    public String[] getKnow_ids() {
        return know_ids;
    }

    public String getModel() {
        return model;
    }

    public String getSession_id() {
        return session_id;
    }

    public boolean isStream() {
        return stream;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setKnow_ids(String[] know_ids) {
        this.know_ids = know_ids;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setSession_id(String session_id) {
        this.session_id = session_id;
    }

    public void setStream(boolean stream) {
        this.stream = stream;
    }

    @NonNull
    @Override
    public String toString() {
        // Arrays.toString prints know_ids element by element, or null when unset, where plain
        // concatenation would print only the array's identity.
        return "SenseNovaChatConversationsBody{" +
                "action='" + action + '\'' +
                ", content='" + content + '\'' +
                ", model='" + model + '\'' +
                ", session_id='" + session_id + '\'' +
                ", stream=" + stream +
                ", know_ids=" + Arrays.toString(know_ids) +
                '}';
    }
}
