/*
 * Serializable user profile with contact fields, verification flags, session data (cookie, api
 * token, expiry, headers) and meeting state (role, network status, mute, video, uuid, owner). Most
 * getters and setters are plain field access. getLoginKey picks the phone over the email. clone
 * builds a partial copy that carries profile fields only, so a clone such as the one EnterRoom
 * keeps has no session or meeting state.
 */
package cn.sytarex.sdk.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class User implements Serializable {

  public enum Type {
    TEMP, REAL
  }

  /**
   * 邮箱验证标志
   */
  boolean email_flag;
  /**
   * 手机验证标志
   */
  boolean phone_flag;
  /**
   * 头像路径
   */
  String head_image;
  /**
   * 用户id
   */
  public String id;
  /**
   * 用户名
   */
  String name;
  /**
   * 用户性别
   */
  String sex;
  /**
   * 用户手机号
   */
  String phone;
  /**
   * 用户邮箱
   */
  String email;
  /**
   * 用户id
   */
  String user_id;
  /**
   * cookie信息
   */
  public String cookie;

  /**
   * 调试等级
   */
  int debug_level;

  /**
   * 是否为pad用户
   */
  boolean is_pad_user;

  /**
   * UmengReporter reads this first when it tags errors and falls back to the phone.
   */
  String client_id;

  /**
   * 用户角色
   */
  String role;

  /**
   * 网络状态
   */
  int network_status;

  /**
   * 静音状态
   */
  String mute;

  /**
   * 视频开启状态
   */
  String videoActivate;

  String uuid;

  /**
   * 是否是主持人
   */
  boolean is_owner;

  /**
   * API令牌
   */
  String api_token;

  /**
   * 过期时间
   */
  long expire_time;

  /**
   * Each instance starts with its own empty HashMap; clone does not copy it, so a clone gets a
   * fresh empty map.
   */
  public Map<String, String> headers = new HashMap<String, String>();

  /**
   * Returns user_id, not the public id field.
   */
  public String getID() {
    return this.user_id;
  }

  public String getEmail() {
    return this.email;
  }

  public String getPhone() {
    return this.phone;
  }

  public String getImg() {
    return this.head_image;
  }

  public String getName() {
    return this.name;
  }

  public String getGender() {
    return this.sex;
  }

  public String getCookie() {
    return cookie;
  }

  public String getClientID() {
    return client_id;
  }

  public String getRole() {
    return role;
  }

  public int getNetStatus() {
    return network_status;
  }

  public String getToken() {
    return this.api_token;
  }

  public long getExpireTime() {
    return this.expire_time;
  }

  /**
   * Mute state is a String here, while Message.UserInfo keeps it as a boolean.
   */
  public String getMuteStatus() {
    return this.mute;
  }

  public String getUuid() {
    return this.uuid;
  }

  public boolean isOwner() {
    return this.is_owner;
  }

  public String getVideoActivate() {
    return videoActivate;
  }

  public int getDebugLevel() {
    return debug_level;
  }

  /**
   * Writes user_id; the public id field stays unchanged.
   */
  public void setID(String id) {
    this.user_id = id;
  }

  public void setEmail(String email) {
    this.email = email;
  }

  public void setPhone(String phone) {
    this.phone = phone;
  }

  public void setImg(String img) {
    this.head_image = img;
  }

  public void setName(String name) {
    this.name = name;
  }

  public void setGender(String sex) {
    this.sex = sex;
  }

  public void setPhone_flag(boolean isP) {
    this.phone_flag = isP;
  }

  public void setEmail_flag(boolean isE) {
    this.email_flag = isE;
  }

  public boolean isPhone_flag() {
    return this.phone_flag;
  }

  public boolean isEmail_flag() {
    return this.email_flag;
  }

  public void setCookie(String cookie) {
    this.cookie = cookie;
  }

  public void setClientID(String client_id) {
    this.client_id = client_id;
  }

  /**
   * Sets is_pad_user, the flag that Message.UserInfo exposes as getUserType.
   */
  public void setUserType(boolean type) {
    this.is_pad_user = type;
  }

  public void setRole(String role) {
    this.role = role;
  }


  public void setNetStatus(int status) {
    this.network_status = status;
  }

  public void setMuteStatus(String status) {
    this.mute = status;
  }

  public void setDebugLevel(int level) {
    this.debug_level = level;
  }

  public void setUuid(String uuid) {
    this.uuid = uuid;
  }

  public void setVideoActivate(String videoActivate) {
    this.videoActivate = videoActivate;
  }

  /**
   * Example: an empty phone and a set email give the email; a set phone wins even when an email is
   * present; when both are empty the email value is returned as it is, which may be null.
   */
  public String getLoginKey() {
    String key;
    if (TextUtils.isEmpty(getPhone())) {
      key = getEmail();
    } else {
      key = getPhone();
    }
    return key;
  }

  /**
   * Copies nine fields: head_image, name, sex, phone, email, user_id, debug_level, is_pad_user and
   * client_id. The flags, the public id, cookie, role, network status, mute, video, uuid, owner,
   * token and expiry all keep their defaults.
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
