/*
 * Holds a user's profile and session fields as a Serializable bean whose accessors map onto
 * snake_case fields under different names: getID reads user_id, getImg reads head_image and
 * getGender reads sex. getLoginKey chooses the account identifier from phone or email. clone
 * builds a fresh User from a subset of the profile fields.
 */
package com.cybemex.lib_tools.old.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class User implements Serializable {

    public enum Type {
        TEMP, REAL
    }

    String client_id;
    String name;
    String head_image;
    String phone;
    String email;
    boolean email_flag;
    boolean phone_flag;
    /**
     * Public, so it can be set directly as well as through setCookie; clone does not carry it
     * over.
     */
    public String cookie;
    String user_id;
    /**
     * Separate from user_id: getID and setID read and write user_id, never this field.
     */
    public String id;
    int debug_level;
    String sex;
    String api_token;
    boolean is_pad_user;
    long expire_time;
    int network_status;
    String role;
    boolean is_owner;
    String uuid;
    String mute;
    String videoActivate;

    /**
     * Each instance starts with its own empty map, so a clone gets a new empty map rather than
     * sharing this one.
     */
    public Map<String, String> headers = new HashMap<>();

    public String getClientID() {
        return client_id;
    }

    public String getCookie() {
        return cookie;
    }

    public int getDebugLevel() {
        return debug_level;
    }

    public String getEmail() {
        return email;
    }

    public long getExpireTime() {
        return expire_time;
    }

    public String getGender() {
        return sex;
    }

    public String getID() {
        return user_id;
    }

    public String getImg() {
        return head_image;
    }

    /**
     * Uses phone unless it is null or empty, else falls back to email, which may itself be null.
     * Example: phone "" and email set gives the email; phone "123" gives "123" whatever email
     * holds.
     */
    public String getLoginKey() {
        if (TextUtils.isEmpty(phone)) {
            return getEmail();
        }
        return getPhone();
    }

    public String getMuteStatus() {
        return mute;
    }

    public String getName() {
        return name;
    }

    public int getNetStatus() {
        return network_status;
    }

    public String getPhone() {
        return phone;
    }

    public String getRole() {
        return role;
    }

    public String getToken() {
        return api_token;
    }

    public String getUuid() {
        return uuid;
    }

    public String getVideoActivate() {
        return videoActivate;
    }

    public boolean isEmail_flag() {
        return email_flag;
    }

    public boolean isOwner() {
        return is_owner;
    }

    public boolean isPhone_flag() {
        return phone_flag;
    }

    public void setClientID(String id) {
        client_id = id;
    }

    public void setCookie(String cookie) {
        this.cookie = cookie;
    }

    public void setDebugLevel(int level) {
        debug_level = level;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setEmail_flag(boolean email_flag) {
        this.email_flag = email_flag;
    }

    public void setGender(String sex) {
        this.sex = sex;
    }

    public void setID(String id) {
        user_id = id;
    }

    public void setImg(String img) {
        head_image = img;
    }

    public void setMuteStatus(String statue) {
        mute = statue;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNetStatus(int status) {
        network_status = status;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPhone_flag(boolean phone_flag) {
        this.phone_flag = phone_flag;
    }

    public void setRole(String role) {
        this.role = role;
    }

    /**
     * Stores is_pad_user, which has no getter here; clone copies it.
     */
    public void setUserType(boolean padCandidate) {
        is_pad_user = padCandidate;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setVideoActivate(String v) {
        videoActivate = v;
    }

    /**
     * Copies only nine fields. Everything else, including cookie, id, api_token, role, uuid, both
     * flags, expire_time, network_status, mute and videoActivate, stays null, false or 0 in the
     * copy.
     */
    @Override
    public User clone() {
        User user = new User();
        user.head_image = this.head_image;
        user.name = this.name;
        user.sex = this.sex;
        user.phone = this.phone;
        user.email = this.email;
        user.user_id = this.user_id;
        user.debug_level = this.debug_level;
        user.is_pad_user = this.is_pad_user;
        user.client_id = this.client_id;
        return user;
    }
}
