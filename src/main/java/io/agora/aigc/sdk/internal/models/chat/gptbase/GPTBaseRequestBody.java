/*
 * Carries one question for a chat service, the ids that tie it to an AI, a session and a message,
 * and several boolean flags, each behind a plain getter and setter. JSONField annotations set the
 * JSON keys, which are snake_case for the three ids, simple_question and with_source. question,
 * stream and format have no annotation and keep their own names as keys.
 */
package io.agora.aigc.sdk.internal.models.chat.gptbase;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.annotation.JSONField;

public class GPTBaseRequestBody {
    @JSONField(name = "ai_id")
    private String aiId;
    @JSONField(name = "session_id")
    private String sessionId;
    @JSONField(name = "message_id")
    private String messageId;

    /**
     * The String fields stay null and the four boolean flags stay false until their setters run.
     */
    private String question;
    private boolean stream;
    @JSONField(name = "simple_question")
    private boolean simpleQuestion;
    @JSONField(name = "with_source")
    private boolean withSource;

    /**
     * This key is the same as the field name, so this one flag keeps camelCase in the JSON while
     * the ids and the other renamed flags use snake_case.
     */
    @JSONField(name = "needToken")
    private boolean needToken;

    private String format;

    public String getAiId() {
        return aiId;
    }

    public String getFormat() {
        return format;
    }

    public String getMessageId() {
        return messageId;
    }

    public String getQuestion() {
        return question;
    }

    public String getSessionId() {
        return sessionId;
    }

    public boolean isNeedToken() {
        return needToken;
    }

    public boolean isSimpleQuestion() {
        return simpleQuestion;
    }

    public boolean isStream() {
        return stream;
    }

    public boolean isWithSource() {
        return withSource;
    }

    public void setAiId(String aiId) {
        this.aiId = aiId;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public void setNeedToken(boolean needToken) {
        this.needToken = needToken;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setSimpleQuestion(boolean simpleQuestion) {
        this.simpleQuestion = simpleQuestion;
    }

    public void setStream(boolean stream) {
        this.stream = stream;
    }

    public void setWithSource(boolean withSource) {
        this.withSource = withSource;
    }


    @NonNull
    @Override
    public String toString() {
        // Prints every field and quotes each string, so an unset id appears as 'null' inside
        // quotes instead of being left out.
        return "GPTBaseRequestBody{" +
                "aiId='" + aiId + '\'' +
                ", sessionId='" + sessionId + '\'' +
                ", messageId='" + messageId + '\'' +
                ", question='" + question + '\'' +
                ", stream=" + stream +
                ", simpleQuestion=" + simpleQuestion +
                ", withSource=" + withSource +
                ", needToken=" + needToken +
                ", format='" + format + '\'' +
                '}';
    }
}
