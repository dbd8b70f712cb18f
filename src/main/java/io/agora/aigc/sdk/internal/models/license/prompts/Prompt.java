/*
 * Bean holding one prompt's text in data together with the roleId, llmId and promptRole strings it
 * is tagged with, all set and read through plain accessors.
 */
package io.agora.aigc.sdk.internal.models.license.prompts;

import androidx.annotation.NonNull;

/**
 * Unlike the other models in these packages, this class does not implement Serializable, so it
 * cannot go through Java serialization as they can.
 */
public class Prompt {
    private String data;
    private String roleId;
    private String llmId;
    private String promptRole;

    public String getData() {
        return data;
    }

    public String getLlmId() {
        return llmId;
    }

    public String getPromptRole() {
        return promptRole;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setLlmId(String llmId) {
        this.llmId = llmId;
    }

    public void setPromptRole(String promptRole) {
        this.promptRole = promptRole;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }


    @NonNull
    @Override
    public String toString() {
        // Prints the fields in declaration order, each quoted, so an unset field shows as 'null'.
        return "Prompt{" +
                "data='" + data + '\'' +
                ", roleId='" + roleId + '\'' +
                ", llmId='" + llmId + '\'' +
                ", promptRole='" + promptRole + '\'' +
                '}';
    }
}
