/*
 * Holds one parsed reply: a numeric code, a message, a session id, a context id and a nested Data
 * payload, read and written only through plain getters and setters with no validation. The class
 * is Serializable, so serializing an instance whose data is non-null also requires Data to be
 * Serializable.
 */
package io.agora.aigc.sdk.internal.models.stt.xf;

import androidx.annotation.NonNull;

import io.agora.aigc.sdk.BuilderToStringFinisher;
import io.agora.aigc.sdk.PrefixedStringBuilder;
import io.agora.aigc.sdk.QuotedFieldAppender;

import java.io.Serializable;

/**
 * 跟科大讯飞使用相关的数据
 */
public class ResponseData implements Serializable {
    private int code;

    /**
     * 返回错误原因
     */
    private String message;

    /**
     * 返回的会话 id
     */
    private String sid;
    private String context_id;
    private Data data;

    public int getCode() {
        return code;
    }

    /**
     * The accessor keeps the underscore, so bean-style tools see the property as context_id, the
     * same name as the field.
     */
    public String getContext_id() {
        return context_id;
    }

    public Data getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public String getSid() {
        return sid;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setContext_id(String context_id) {
        this.context_id = context_id;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    @NonNull
    @Override
    public String toString() {
        // The output lists code, message, sid, data, then context_id, which is not the declaration
        // order; message, sid and context_id are wrapped in single quotes while code and data are
        // not.
        return BuilderToStringFinisher.finish(QuotedFieldAppender.append(QuotedFieldAppender.append(
                PrefixedStringBuilder.start("ResponseData{code=")
                        .append(code)
                        .append(", message='"),
                message, '\'', ", sid='"),
                sid, '\'', ", data=")
                .append(data)
                .append(", context_id='"),
                context_id, '\'', '}');
    }
}
