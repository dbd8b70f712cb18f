/*
 * Holds a bot's name and its content text as two mutable, Serializable strings with snake_case
 * getters and setters; toString quotes both, so an unset value prints as 'null'.
 */
package io.agora.aigc.sdk.internal.models.chat.minimax;

import androidx.annotation.NonNull;

import java.io.Serializable;

public class MinimaxProBotSetting implements Serializable {
    private String bot_name;
    private String content;

    public String getBot_name() {
        return bot_name;
    }

    public String getContent() {
        return content;
    }

    public void setBot_name(String bot_name) {
        this.bot_name = bot_name;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @NonNull
    @Override
    public String toString() {
        return "MinimaxProBotSetting{" +
                "bot_name='" + bot_name + '\'' +
                ", content='" + content + '\'' +
                '}';
    }
}
