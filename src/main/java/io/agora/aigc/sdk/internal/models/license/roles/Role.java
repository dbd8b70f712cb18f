/*
 * Serializable bean describing a role: its id, name, gender, language, profession, a description
 * and a welcome message, all strings. Accessors store and return values as given, with no
 * defaults, trimming or checks, so any field may be null.
 */
package io.agora.aigc.sdk.internal.models.license.roles;

import androidx.annotation.NonNull;

import java.io.Serializable;

public class Role implements Serializable {
    private String roleId;
    private String gender;
    private String language;

    private String roleName;

    private String profession;

    private String description;

    /**
     * Kept as plain text; nothing in this class fills it in or formats it.
     */
    private String welcomeMessage;

    public String getDescription() {
        return description;
    }

    public String getGender() {
        return gender;
    }

    public String getLanguage() {
        return language;
    }

    public String getProfession() {
        return profession;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getWelcomeMessage() {
        return welcomeMessage;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setWelcomeMessage(String welcomeMessage) {
        this.welcomeMessage = welcomeMessage;
    }

    @NonNull
    @Override
    public String toString() {
        // Lists the fields in declaration order rather than getter order, each inside quotes, so
        // unset fields show as 'null'.
        return "Role{" +
                "roleId='" + roleId + '\'' +
                ", gender='" + gender + '\'' +
                ", language='" + language + '\'' +
                ", roleName='" + roleName + '\'' +
                ", profession='" + profession + '\'' +
                ", description='" + description + '\'' +
                ", welcomeMessage='" + welcomeMessage + '\'' +
                '}';
    }
}
