/*
 * A plain serializable record of an AI role's id, name, gender, profession and description. The
 * fields are public and also have getters and setters, so direct assignment and setter calls
 * change the same state, and neither path checks values.
 */
package io.agora.aigc.sdk.model;

import androidx.annotation.NonNull;

import io.agora.aigc.sdk.BuilderToStringFinisher;
import io.agora.aigc.sdk.PrefixedStringBuilder;
import io.agora.aigc.sdk.QuotedFieldAppender;

import java.io.Serializable;

/**
 * All fields are Strings, so Java serialization needs nothing further; with no serialVersionUID
 * declared, the runtime derives one from the class shape, and changing members alters it.
 */
public class AIRole implements Serializable {
    public String description;
    public String gender;
    public String profession;
    public String roleId;
    public String roleName;

    public String getDescription() {
        return description;
    }

    public String getGender() {
        return gender;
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

    public void setDescription(String description) {
        this.description = description;
    }

    public void setGender(String gender) {
        this.gender = gender;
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

    @NonNull
    @Override
    public String toString() {
        // Fields appear as roleId, roleName, gender, profession, description, each in single
        // quotes, which is not the declaration order.
        return BuilderToStringFinisher.finish(QuotedFieldAppender.append(QuotedFieldAppender.append(
                QuotedFieldAppender.append(QuotedFieldAppender.append(
                        PrefixedStringBuilder.start("AIRole{roleId='"),
                        roleId, '\'', ", roleName='"),
                        roleName, '\'', ", gender='"),
                gender, '\'', ", profession='"),
                profession, '\'', ", description='"),
                description, '\'', '}');
    }
}
